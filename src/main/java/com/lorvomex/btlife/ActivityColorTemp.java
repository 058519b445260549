/*
 * Turns two seek bars and two colour-swatch grids into three-byte commands sent through the
 * application object. Both bars run 0 to 255, start at 128, and on release send command 2055 or
 * 2056 with the bar's value. Both grids send command 2057 with a preset number, 1 to 3 from the
 * first grid and 4 to 5 from the second. Each packet is the command's high and low bytes from
 * SmartBTCommand followed by one value byte.
 */
package com.lorvomex.btlife;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

public class ActivityColorTemp extends ActionBarActivity {

	private SmartBT app;

	/**
	 * names1 and colors1 are parallel arrays handed to the grid adapter; grid position p here
	 * sends preset p + 1.
	 */
	private int[] names1 = {
		R.string.ct1, R.string.ct2, R.string.ct3
	};
	private int[] colors1 = {
		0xffffffff,0xffe5e5fe,0xfffcd856
    };
	private int[] names2 = {
		R.string.ct4, R.string.ct5
	};
	/**
	 * Swatches of the second grid; their presets continue the numbering at 4.
	 */
	private int[] colors2 = {
		0xfff29c27,0xffee8026
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_color_temp);
		this.app = (SmartBT)this.getApplicationContext();
			
		SeekBar sb_cool_warm = (SeekBar)this.findViewById(R.id.sb_warm);
		TextView tv_cool = (TextView)this.findViewById(R.id.tv_cool);
		tv_cool.setText(R.string.ct6);
		TextView tv_warm = (TextView)this.findViewById(R.id.tv_warm);
		tv_warm.setText(R.string.ct7);
		// With a maximum of 255 the progress fits one byte; the cast keeps the bit pattern, so 255
		// goes out as 0xff even though a Java byte reads it as -1.
		sb_cool_warm.setMax(255);
		sb_cool_warm.setProgress(128);
		sb_cool_warm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Sent only on release; onProgressChanged is empty, so dragging sends nothing
				// until the finger lifts.
				byte bh = (byte)SmartBTCommand.COMMAND_HI(2055);
				byte bl = (byte)SmartBTCommand.COMMAND_LO(2055);
				byte br = (byte)seekBar.getProgress();
				byte[] b = new byte[] {bh, bl, br};
				app.commandsendBytes(b);
			}
	
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { 
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	
			}
		});
		
		SeekBar sb_lumin = (SeekBar)this.findViewById(R.id.sb_lumin);
		TextView tv_dim = (TextView)this.findViewById(R.id.tv_dim);
		tv_dim.setText(R.string.ct8);
		TextView tv_bright = (TextView)this.findViewById(R.id.tv_bright);
		tv_bright.setText(R.string.ct9);
		sb_lumin.setMax(255);
		sb_lumin.setProgress(128);
		sb_lumin.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				byte bh = (byte)SmartBTCommand.COMMAND_HI(2056);
				byte bl = (byte)SmartBTCommand.COMMAND_LO(2056);
				byte br = (byte)seekBar.getProgress();
				byte[] b = new byte[] {bh, bl, br};
				app.commandsendBytes(b);
			}
	
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { 
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	
			}
		});
		
		GridView gridview1 = (GridView) findViewById(R.id.gv_color_temp1);
		AdapterGridColorTemp adapter1 = new AdapterGridColorTemp(this,names1,colors1);			
		gridview1.setAdapter(adapter1);
		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				byte bh = (byte)SmartBTCommand.COMMAND_HI(2057);
				byte bl = (byte)SmartBTCommand.COMMAND_LO(2057);
				// Positions 0–2 become presets 1–3.
				byte br = (byte)(position+1);
				byte[] b = new byte[] {bh, bl, br};
				app.commandsendBytes(b);
			}			
		});
		GridView gridview2 = (GridView) findViewById(R.id.gv_color_temp2);
		AdapterGridColorTemp adapter2 = new AdapterGridColorTemp(this,names2,colors2);			
		gridview2.setAdapter(adapter2);
		gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				byte bh = (byte)SmartBTCommand.COMMAND_HI(2057);
				byte bl = (byte)SmartBTCommand.COMMAND_LO(2057);
				// Positions 0–1 become presets 4–5, following the first grid's three.
				byte br = (byte)(position+4);
				byte[] b = new byte[] {bh, bl, br};
				app.commandsendBytes(b);
			}			
		});
	}
}
