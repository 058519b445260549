/*
 * Lets the user control a light from one screen. Each control builds a small byte array and passes
 * it to the SmartBT application object through commandsendBytes. Every array starts with the two
 * bytes that SmartBTCommand.COMMAND_HI and COMMAND_LO give for a command number, followed by that
 * command's payload. onCreate wires up every listener: light selection, power, brightness and the
 * color picker send commands, while the profiles and color temperature buttons open other
 * activities. The preset grid only moves the color picker.
 */
package com.lorvomex.btlife;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvomex.view.ColorPickerView;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Keeps the brightness bar, grid and picker as fields so that the listeners created in onCreate
 * can reach them.
 */
public class ActivityLight extends ActionBarActivity {

    private SeekBar sb_lumin = null;
    private GridView gridView = null;
    private ColorPickerView cpv = null;
    /**
     * Shared by every listener, and the only route by which commands leave this screen.
     */
    private SmartBT app = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light);

        // The cast requires the application object to be a SmartBT; any other class throws
        // ClassCastException here, before any listener is set up.
        app = (SmartBT) getApplicationContext();


        Button select = (Button) findViewById(R.id.select);
        select.setText(R.string.light_select);
        select.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // An entry's index in this array is the value sent as the payload byte, so entry 0
                // (all) comes first and lights 1 to 20 follow; reordering the array changes which
                // number each name sends.
                final String[] s = { getString(R.string.all),
                        getString(R.string.light1),
                        getString(R.string.light2),
                        getString(R.string.light3),
                        getString(R.string.light4),
                        getString(R.string.light5),
                        getString(R.string.light6),
                        getString(R.string.light7),
                        getString(R.string.light8),
                        getString(R.string.light9),
                        getString(R.string.light10),
                        getString(R.string.light11),
                        getString(R.string.light12),
                        getString(R.string.light13),
                        getString(R.string.light14),
                        getString(R.string.light15),
                        getString(R.string.light16),
                        getString(R.string.light17),
                        getString(R.string.light18),
                        getString(R.string.light19),
                        getString(R.string.light20)};
                new AlertDialog.Builder(ActivityLight.this)
                        .setTitle(getString(R.string.light_lightname))
                        .setItems(s, new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i("light", "light: " + which);
                                // s is final so this callback can read it; picking the fourth
                                // entry, for example, sets the title to light3 and sends the
                                // payload 3.
                                setTitle(s[which]);
                                // command 2058: select the light to control
                                byte[] b = new byte[3];
                                b[0] = (byte) SmartBTCommand.COMMAND_HI(2058);
                                b[1] = (byte) SmartBTCommand.COMMAND_LO(2058);
                                b[2] = (byte) which;
                                app.commandsendBytes(b);
                                dialog.dismiss();

                            }
                        })
                        .show();
            }
        });

        SwitchButton sb_power = (SwitchButton) findViewById(R.id.sb_power);
        sb_power.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // command 2053: power on/off
                byte[] b = new byte[3];
                b[0] = (byte) SmartBTCommand.COMMAND_HI(2053);
                b[1] = (byte) SmartBTCommand.COMMAND_LO(2053);
                // The payload is 1 when the switch turns on and 0 when it turns off.
                b[2] = (byte)(isChecked?1:0);
                app.commandsendBytes(b);
            }
        });

        Button profiles = (Button) findViewById(R.id.btn_profiles);
        profiles.setText(R.string.light_profiles);
        profiles.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only navigation; no command is sent from here.
                Intent i = new Intent(getApplicationContext(), ActivityProfiles.class);
                startActivity(i);
            }
        });

        Button color_temp = (Button) findViewById(R.id.btn_color_temp);
        color_temp.setText(R.string.light_colortemp);
        color_temp.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ActivityColorTemp.class);
                startActivity(i);
            }
        });

        TextView lumin = (TextView) findViewById(R.id.tv_lumin);
        lumin.setText(R.string.light_lumin);
        sb_lumin = (SeekBar) findViewById(R.id.sb_lumin);
        // A max of 0xff keeps progress within 0..255, so it fits the single payload byte; the cast
        // below turns 200, for example, into the signed byte -56, which carries the same bits
        // 0xC8.
        sb_lumin.setMax(0xff);
        // Starts at mid brightness 0x80 (128) in the UI only; nothing is sent until the user
        // releases the bar.
        sb_lumin.setProgress(0x80);
        sb_lumin.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Sending only when the touch ends means a drag yields one command with the final
            // value, not one per step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // command 2049: luminance
                byte[] b = new byte[3];
                b[0] = (byte) SmartBTCommand.COMMAND_HI(2049);
                b[1] = (byte) SmartBTCommand.COMMAND_LO(2049);
                b[2] = (byte) seekBar.getProgress();
                app.commandsendBytes(b);
            }
        });

        gridView = (GridView) findViewById(R.id.gv_lightcontrol);
        gridView.setAdapter(new AdapterGridLightControl(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                // A position outside 0..5 leaves color at 0, which is fully transparent black, and
                // that is what the picker receives.
                int color = 0;
                switch(position){
                    // This case order alone maps each grid position to its preset color.
                    case 0: color = Color.RED; break;
                    case 1: color = Color.YELLOW; break;
                    case 2: color = Color.GREEN; break;
                    case 3: color = Color.CYAN; break;
                    case 4: color = Color.BLUE; break;
                    case 5: color = Color.MAGENTA; break;
                }
                // cpv is assigned further down in onCreate, but this code runs only on a click
                // after onCreate has returned, so cpv is set by then.
                cpv.setColor(color);
            }
        });

        cpv = (ColorPickerView) findViewById(R.id.cpv_v1);
        cpv.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            public void onColorChanged(int color) {
                // command 2050: RGB color
                byte[] b = new byte[5];
                b[0] = (byte) SmartBTCommand.COMMAND_HI(2050);
                b[1] = (byte) SmartBTCommand.COMMAND_LO(2050);
                // Color.red, green and blue each return 0..255 and the alpha is dropped;
                // Color.YELLOW, for example, gives the payload 0xFF 0xFF 0x00.
                b[2] = (byte)Color.red(color);
                b[3] = (byte)Color.green(color);
                b[4] = (byte)Color.blue(color);

                app.commandsendBytes(b);
            }
        });
    }

}
