/*
 * Robolectric tests that drive each screen's controls and compare the last frame the Lamp received
 * with the expected bytes. Setup builds ActivityMain, whose onCreate starts the scan, then lets
 * the lamp accept so that frames are sent rather than dropped. Each check reads only the latest
 * write, so it must come directly after its own action.
 */
package com.lorvomex.btlife;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.kyleduo.switchbutton.SwitchButton;

import lamp.Lamp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2 to 12: each control sends its frame to the connected lamp. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Lamp lamp;

    @Before
    public void connect() {
        lamp = new Lamp();
        Robolectric.buildActivity(ActivityMain.class).setup();
        // Must follow building the launcher, because accept works on the connection the scan
        // opened; until then SmartBT drops every frame.
        lamp.accept();
    }

    /**
     * Takes ints so values above 127 read naturally; the cast wraps them, e.g. 200 becomes -56,
     * the byte the app writes.
     */
    private void sent(int... frame) {
        byte[] expected = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) {
            expected[i] = (byte) frame[i];
        }
        assertArrayEquals(expected, lamp.frame());
    }

    private static void release(Activity a, int seekBar, int progress) {
        SeekBar bar = (SeekBar) a.findViewById(seekBar);
        bar.setProgress(progress);
        // Calls the listener directly because setProgress does not end a drag, and the screens
        // send their frame on release.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static void tap(Activity a, int adapterView, int position) {
        AdapterView<?> view = (AdapterView<?>) a.findViewById(adapterView);
        // Passes no view and uses the position as the id.
        view.performItemClick(null, position, position);
    }

    @Test
    public void light() {
        ActivityLight a = Robolectric.buildActivity(ActivityLight.class).setup().get();
        a.findViewById(R.id.select).performClick();
        AlertDialog lights = (AlertDialog) ShadowDialog.getLatestDialog();
        lights.getListView().performItemClick(null, 3, 3);
        assertEquals("Light 3", a.getTitle().toString());
        // Picking list item 3 names the screen Light 3 and sends 3 as the third byte.
        sent(0x08, 0x0a, 3);

        SwitchButton power = (SwitchButton) a.findViewById(R.id.sb_power);
        power.setChecked(true);
        sent(0x08, 0x05, 1);
        power.setChecked(false);
        sent(0x08, 0x05, 0);

        release(a, R.id.sb_lumin, 200);
        sent(0x08, 0x01, 200);

        View wheel = a.findViewById(R.id.cpv_v1);
        // x is the wheel's left rim at its vertical centre, so the hue is 180 and saturation 1:
        // cyan, sent as RGB 0, 255, 255.
        float x = wheel.getWidth() / 2f - Math.min(wheel.getWidth(), wheel.getHeight()) / 2f;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, wheel.getHeight() / 2f, 0));
        // Only ACTION_UP reports the colour to the listener, so both events are needed.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, wheel.getHeight() / 2f, 0));
        sent(0x08, 0x02, 0, 255, 255);

        tap(a, R.id.gv_lightcontrol, 4);
        // Position 4 of the six swatches is Color.BLUE, sent as RGB 0, 0, 255.
        sent(0x08, 0x02, 0, 0, 255);

        a.findViewById(R.id.btn_profiles).performClick();
        assertEquals(ActivityProfiles.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.btn_color_temp).performClick();
        assertEquals(ActivityColorTemp.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(ActivityProfiles.class).setup();
    }

    @Test
    public void colorTemperature() {
        ActivityColorTemp a = Robolectric.buildActivity(ActivityColorTemp.class).setup().get();
        release(a, R.id.sb_warm, 10);
        sent(0x08, 0x07, 10);
        release(a, R.id.sb_lumin, 250);
        sent(0x08, 0x08, 250);
        tap(a, R.id.gv_color_temp1, 2);
        // Position 2 in the first grid sends 3 and position 1 in the second sends 5, so the value
        // sent is not the raw position.
        sent(0x08, 0x09, 3);
        tap(a, R.id.gv_color_temp2, 1);
        sent(0x08, 0x09, 5);
    }

    @Test
    public void fm() {
        ActivityFM a = Robolectric.buildActivity(ActivityFM.class).setup().get();
        a.findViewById(R.id.btn_search).performClick();
        sent(0x0a, 0x07);
        a.findViewById(R.id.btn_prev).performClick();
        sent(0x0a, 0x06);
        a.findViewById(R.id.btn_next).performClick();
        sent(0x0a, 0x05);
        release(a, R.id.sb_fm, 205);
        // Progress 205 arrives as the argument 0x0438 (1080), high byte first, as SmartBTCommand
        // splits it.
        sent(0x0a, 0x0a, 0x04, 0x38);
    }

    @Test
    public void alarmSwitches() {
        ActivityAlarm a = Robolectric.buildActivity(ActivityAlarm.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_list);
        // Each row holds the list position, the code sent on check and the code sent on uncheck.
        // Codes are 16-bit and go out as two bytes, e.g. 1302 = 0x0516 gives 0x05, 0x16.
        int[][] rows = {{0, 1302, 1303}, {3, 1312, 1313}, {7, 1285, 1286}, {8, 1289, 1290}};
        for (int[] row : rows) {
            // getView with no convertView inflates a fresh row, so the switch is reached without
            // the ListView laying out its children.
            SwitchButton sw = (SwitchButton) list.getAdapter().getView(row[0], null, list).findViewById(R.id.sb_switch);
            sw.setChecked(true);
            sent(row[1] >> 8, row[1] & 0xff);
            sw.setChecked(false);
            sent(row[2] >> 8, row[2] & 0xff);
        }
    }

    @Test
    public void alarmTimes() {
        ActivityAlarm a = Robolectric.buildActivity(ActivityAlarm.class).setup().get();
        // Positions 0, 3 and 6 are title rows; tapping one must leave no dialog.
        for (int title : new int[] {0, 3, 6}) {
            tap(a, R.id.lv_list, title);
            assertNull("a title row opens no picker", ShadowDialog.getLatestDialog());
        }
        int[][] rows = {{1, 1300}, {2, 1301}, {4, 1304}, {5, 1305}, {7, 1283}, {8, 1287}};
        for (int[] row : rows) {
            tap(a, R.id.lv_list, row[0]);
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            // The minute equals the row position, so each row writes a distinct time and a wrong
            // row shows in both the frame and text2.
            picker.updateTime(19, row[0]);
            picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
            // The frame is the row's code followed by hour and minute, e.g. row 1 gives 0x05,
            // 0x14, 19, 1.
            sent(row[1] >> 8, row[1] & 0xff, 19, row[0]);
            ListItemAlarm item = (ListItemAlarm) ((ListView) a.findViewById(R.id.lv_list)).getItemAtPosition(row[0]);
            assertEquals(String.format("19:%02d", row[0]), item.text2);
        }
    }
}
