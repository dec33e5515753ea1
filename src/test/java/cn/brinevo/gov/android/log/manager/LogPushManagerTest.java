/*
 * Checks LogPushManager.canPush against per-priority last-send times kept in the log_push
 * preferences under last_push_<priority>. As the asserts show, an allowed call with true records a
 * send. Later calls for that priority are then refused until the repeat time passes.
 */
package cn.brinevo.gov.android.log.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogPushManagerTest {

    /** Moves the recorded last send of a priority the given minutes into the past. */
    private static void moveLastSendBack(Context context, int priority, int minutes) {
        SharedPreferences prefs = context.getSharedPreferences("log_push", Context.MODE_PRIVATE);
        String key = "last_push_" + priority;
        // The long literal keeps the product in long arithmetic.
        prefs.edit().putLong(key, prefs.getLong(key, 0) - minutes * 60_000L).commit();
    }

    @Test
    public void canPushWaitsTheRepeatTimeAfterARecordedSend() {
        Application context = RuntimeEnvironment.getApplication();
        LogPushManager manager = LogPushManager.getInstance();
        assertTrue(manager.canPush(context, 10, false));
        assertTrue(manager.canPush(context, 10, false)); // nothing recorded yet
        assertTrue(manager.canPush(context, 10, true));
        assertFalse(manager.canPush(context, 10, true));
        assertTrue(manager.canPush(context, 20, false)); // each priority has its own time

        // Nine minutes after the recorded send, priority 10 is still refused; one more minute, ten
        // in all, lets it pass. So the repeat time is above 9 minutes and at most 10.
        moveLastSendBack(context, 10, 9);
        assertFalse(manager.canPush(context, 10, false));
        moveLastSendBack(context, 10, 1);
        assertTrue(manager.canPush(context, 10, true));
        assertFalse(manager.canPush(context, 10, false));
    }
}
