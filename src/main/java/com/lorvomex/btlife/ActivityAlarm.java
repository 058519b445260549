/*
 * Shows a nine-row settings list for lighting, music and two alarms, and turns the user's choices
 * into byte commands sent through the application object. A switch change reported through
 * onChecked() sends a two-byte on or off command for that row. Tapping a row whose second text is
 * non-empty stores the row in item and opens a time picker, whose otsl listener sends a four-byte
 * command with hour and minute and writes the chosen time back into that row. Each command number
 * is split into high and low bytes by SmartBTCommand before sending.
 */
package com.lorvomex.btlife;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;

public class ActivityAlarm extends ActionBarActivity implements AdapterListItemAlarm.onSwitchChecked{

	private SmartBT app;
	ListView lv;
	AdapterListItemAlarm alsi;
	ArrayList<ListItemAlarm> al_lis;
	/**
	 * Position of the last tapped row; onTimeSet() reads it to pick the command and the row to
	 * relabel.
	 */
	int item = 0;
	private final static int TIMEPICKER_DIALOG_1 = 1;
	/**
	 * Seeded with the current time on each tap and read by onCreateDialog() as the picker's start
	 * time; onTimeSet() overwrites them with the chosen time.
	 */
	int mHour;
	int mMinute;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm);
		this.app = (SmartBT)this.getApplicationContext();

		al_lis = new ArrayList<ListItemAlarm>();
		
		ListItemAlarm lis = new ListItemAlarm();
		// Each index equals the row's position in al_lis; the cases in onChecked() and onTimeSet()
		// use the same numbers.
		lis.index = 0;
		lis.isTitle = true;
		lis.icon = R.drawable.list_light_ico;
		lis.text1 = getString(R.string.alarm_auto_light);
		// Title rows get an empty text2, which the click listener relies on to keep them from
		// opening the time picker.
		lis.text2 = "";
		lis.switchShow = true;
		al_lis.add(lis);
		
		ListItemAlarm lis1 = new ListItemAlarm();
		lis1.index = 1;
		lis1.text1 = getString(R.string.alarm_open_time);
		al_lis.add(lis1);
		
		ListItemAlarm lis2 = new ListItemAlarm();
		lis2.index = 2;
		lis2.text1 = getString(R.string.alarm_close_time);
		al_lis.add(lis2);
		
		ListItemAlarm lis3 = new ListItemAlarm();
		lis3.index = 3;
		lis3.isTitle=true;
		lis3.switchShow = true;
		lis3.icon = R.drawable.list_music_ico;
		lis3.text1 = getString(R.string.alarm_auto_music);
		lis3.text2 = "";
		al_lis.add(lis3);
		
		ListItemAlarm lis4 = new ListItemAlarm();
		lis4.index = 4;
		lis4.text1 = getString(R.string.alarm_open_time);
		al_lis.add(lis4);
		
		ListItemAlarm lis5 = new ListItemAlarm();
		lis5.index = 5;
		lis5.text1 = getString(R.string.alarm_close_time);
		al_lis.add(lis5);
		
		ListItemAlarm lis6 = new ListItemAlarm();
		lis6.index = 6;
		lis6.isTitle=true;
		lis6.icon = R.drawable.list_alarm_ico;
		lis6.text1 = getString(R.string.alarm_alarm);
		lis6.text2 = "";
		al_lis.add(lis6);
		
		ListItemAlarm lis7 = new ListItemAlarm();
		lis7.index = 7;
		lis7.text1 = getString(R.string.alarm_alarm1);
		lis7.switchShow = true;
		al_lis.add(lis7);
		
		ListItemAlarm lis8 = new ListItemAlarm();
		lis8.index = 8;
		lis8.text1 = getString(R.string.alarm_alarm2);
		lis8.switchShow = true;
		al_lis.add(lis8);
		
		lv = (ListView)this.findViewById(R.id.lv_list);
		alsi = new AdapterListItemAlarm(this,al_lis);			
		lv.setAdapter(alsi);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Calendar c = Calendar.getInstance();
				mHour = c.get(Calendar.HOUR_OF_DAY);
				mMinute = c.get(Calendar.MINUTE);
				item=position;
				// Only rows with non-empty text2 open the picker; the title rows 0, 3 and 6 have
				// it empty.
				if(al_lis.get(position).text2.length()>0){
					showDialog(TIMEPICKER_DIALOG_1);	
				}
			}			
		});
	}

	@Override
	public void onChecked(int index, boolean b) {
		byte[] b1;
		int com = 0;
		boolean flag = false;
		byte bh,bl;
	    // Only rows 0, 3, 7 and 8 carry switch commands, each an on/off pair, e.g. row 0 sends
	    // 1302 when checked and 1303 when cleared; any other index leaves flag false and sends
	    // nothing.
	    switch(index){
		case 0:	        //lighting switch
		    flag = true;
		    if(b)
		    	com = 1302;
		    else 
		    	com = 1303;
		    break;
		case 3:	    //music switch
			flag = true;
		    if(b)
		    	com = 1312;
		    else 
		    	com = 1313;
			break;
		case 7:	    //alarm1 switch
			flag = true;
		    if(b)
		    	com = 1285;
		    else 
		    	com = 1286;
			break;
		case 8:		//alarm2 switch
			flag = true;
		    if(b)
		    	com = 1289;
		    else 
		    	com = 1290;
			break;
	    default:
	    	break;
	    }

	    if(flag){	    //send command to bluetooth device 
		    bh = (byte)SmartBTCommand.COMMAND_HI(com);
		    bl = (byte)SmartBTCommand.COMMAND_LO(com);
		    b1 = new byte[] {bh, bl};
		 
		    app.commandsendBytes(b1);
	    }
	}
	
	TimePickerDialog.OnTimeSetListener otsl = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker tp, int hourOfDay, int minute) {
			boolean flag = false;
			int com = 0;
			byte[] b2;
			byte bh,bl;
			
			mHour = hourOfDay; 
			mMinute =minute; 
			// Rows 1, 2, 4, 5, 7 and 8 take times; rows 7 and 8 also have switches handled in
			// onChecked().
			switch(item){
			case 1:	//open time1
				flag = true;
				com = 1300;
				break;
			case 2:	//close time1
				flag = true;
				com = 1301;
				break;
			case 4:	//open time2
				flag = true;
				com = 1304;
				break;
			case 5:	//close time2
				flag = true;
				com = 1305;
				break;
			case 7:	//alarm1 time
				flag = true;
				com = 1283;
				break;
			case 8:	//alarm2 time
				flag = true;
				com = 1287;
				break;
			default: 
				break;
			}
			if(flag){
				bh = (byte)SmartBTCommand.COMMAND_HI(com);
				bl = (byte)SmartBTCommand.COMMAND_LO(com);
				// Hour 0–23 and minute 0–59 fit in one byte, so the casts keep their values; the
				// packet is command high, command low, hour, minute.
				b2 = new byte[] {bh, bl, (byte)mHour,(byte)mMinute };
				app.commandsendBytes(b2);
				// Relabels the tapped row, e.g. hour 7 and minute 5 become "07:05", and the
				// adapter refresh shows it.
				al_lis.get(item).text2 = String.format("%02d:%02d",mHour,mMinute);
				alsi.notifyDataSetChanged();
			}
			
		}};
		
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case TIMEPICKER_DIALOG_1:
				// The false argument asks for a 12-hour picker; only this id builds a dialog, any
				// other returns null.
				dialog = new TimePickerDialog(this, otsl, mHour, mMinute, false);
				break;
		}
		return dialog;
	}
}
