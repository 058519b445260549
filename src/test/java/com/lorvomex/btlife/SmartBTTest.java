/*
 * Robolectric tests of SmartBT's connection life cycle. The Lamp is made before the launcher, so
 * the scan started by ActivityMain finds it. They check that frames sent before acceptance are
 * dropped and that connecting turns notification on. They also check that notifications are logged
 * as hex, and that a frame waits while the previous write is unanswered, is lost while
 * disconnected, and flows again after reconnecting.
 */
package com.lorvomex.btlife;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.List;

import lamp.Lamp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Jobs 1, 13, 14 and 15: start, connection, notifications and one command at a time. */
@RunWith(RobolectricTestRunner.class)
public class SmartBTTest {

    private Lamp lamp;
    private SmartBT app;
    private Activity main;

    @Before
    public void start() {
        // Must precede building ActivityMain: the constructor enables the adapter and adds the
        // scan result that find() relies on.
        lamp = new Lamp();
        app = (SmartBT) RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    @Test
    public void launcherConnectsToLampAndOpensScreens() {
        // The lamp has not accepted yet, so connected is false and commandsendBytes returns
        // without writing.
        app.commandsendBytes(new byte[] {1, 2});
        assertNull("nothing is sent before the lamp accepts", lamp.frame());
        lamp.accept();
        assertTrue(lamp.notifying());

        ViewGroup buttons = (ViewGroup) main.findViewById(android.R.id.content);
        // The children of activity_main's root are taken as the four launcher buttons, in the
        // order of screens.
        buttons = (ViewGroup) buttons.getChildAt(0);
        Class<?>[] screens = {ActivityLight.class, ActivityFM.class, ActivityAlarm.class, ActivityLine.class};
        for (int i = 0; i < screens.length; i++) {
            buttons.getChildAt(i).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() > 0);
        }
    }

    @Test
    public void notificationReachesSensorAsHex() {
        lamp.accept();
        lamp.send(new byte[] {0x01, 0x23});
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SmartBT");
        // The two bytes come back as the four hex digits 0123 in the last SmartBT log line.
        assertEquals("received 0123", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void holdsNextFrameUntilAnsweredAndSendsAfterReconnect() {
        lamp.accept();
        // From here writes are recorded but onCharacteristicWrite never reaches the app, so frame
        // 2 stays unsent.
        lamp.hold();
        app.commandsendBytes(new byte[] {1});
        app.commandsendBytes(new byte[] {2});
        assertArrayEquals(new byte[] {1}, lamp.frame());
        lamp.send(new byte[] {9});
        assertArrayEquals("a notification is no answer", new byte[] {1}, lamp.frame());
        lamp.answer();
        assertArrayEquals(new byte[] {2}, lamp.frame());

        lamp.hold();
        app.commandsendBytes(new byte[] {3});
        app.commandsendBytes(new byte[] {4});
        // Dropping while frame 4 waits ends the connection with 4 never written; frame 5 is then
        // refused because connected is false.
        lamp.drop();
        app.commandsendBytes(new byte[] {5});
        assertArrayEquals("sent while disconnected", new byte[] {3}, lamp.frame());
        lamp.accept();
        // After reconnecting, a new frame goes out at once.
        app.commandsendBytes(new byte[] {6});
        assertArrayEquals(new byte[] {6}, lamp.frame());
    }
}
