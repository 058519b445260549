/*
 * Sends FM control commands from three buttons and a tuning bar through the application's
 * commandsendBytes(). Search, previous and next send the two-byte commands 2567, 2566 and 2565,
 * split into high and low bytes by SmartBTCommand. Releasing the bar sends command 2570 followed
 * by a two-byte frequency value.
 */
package com.lorvomex.btlife;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

public class ActivityFM extends ActionBarActivity {

	private SmartBT app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fm);
		this.app = (SmartBT)this.getApplicationContext();		
		
		Button btn_search = (Button)this.findViewById(R.id.btn_search);
		btn_search.setText(R.string.fm_search);
		btn_search.setOnClickListener(new View.OnClickListener(){ 
			@Override
			public void onClick(View v) {
				byte bh = (byte)SmartBTCommand.COMMAND_HI(2567);
				byte bl = (byte)SmartBTCommand.COMMAND_LO(2567);
				byte[] b = new byte[] {bh, bl};
				app.commandsendBytes(b);
			}
		});
		
		Button btn_prev = (Button)this.findViewById(R.id.btn_prev);
		btn_prev.setText(R.string.fm_prev);
		btn_prev.setOnClickListener(new View.OnClickListener(){ 
			@Override
			public void onClick(View v) {
				byte bh = (byte)SmartBTCommand.COMMAND_HI(2566);
				byte bl = (byte)SmartBTCommand.COMMAND_LO(2566);
				byte[] b = new byte[] {bh, bl};
				app.commandsendBytes(b);
			}
		});
		Button btn_next = (Button)this.findViewById(R.id.btn_next);
		btn_next.setText(R.string.fm_next);
		btn_next.setOnClickListener(new View.OnClickListener(){ 
			@Override
			public void onClick(View v) {
				byte bh = (byte)SmartBTCommand.COMMAND_HI(2565);
				byte bl = (byte)SmartBTCommand.COMMAND_LO(2565);
				byte[] b = new byte[] {bh, bl};
				app.commandsendBytes(b);
			}
		});
		
		SeekBar sb_tune = (SeekBar)this.findViewById(R.id.sb_fm);
		// Progress 0–205 maps to values 875–1080 below, e.g. progress 130 sends 1005.
		sb_tune.setMax(205);
		sb_tune.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				byte bh = (byte)SmartBTCommand.COMMAND_HI(2570);
				byte bl = (byte)SmartBTCommand.COMMAND_LO(2570);
				// frequency in 100 kHz steps, sent as two bytes
				int value = seekBar.getProgress()+875;
				// Values above 255 need two bytes, so the value is split with the same high/low
				// helpers as the command.
				byte bhv = (byte)SmartBTCommand.COMMAND_HI(value);
				byte blv = (byte)SmartBTCommand.COMMAND_LO(value);
				// Packet order is command high, command low, value high, value low.
				byte[] b = new byte[] {bh, bl, bhv, blv};
				app.commandsendBytes(b);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
	}
}
