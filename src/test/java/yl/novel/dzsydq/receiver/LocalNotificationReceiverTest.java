/*
 * Checks that app startup alone schedules a repeating alarm, then fires it by hand and inspects
 * the posted notification. Nothing in the test sets the alarm, so the test relies on the
 * application's startup code running under Robolectric.
 */
package yl.novel.dzsydq.receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import yl.novel.dzsydq.ui.activity.MainActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The daily alarm set at start delivers the broadcast, which posts the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationReceiverTest {

    @Test
    public void dailyAlarmPostsTheNotificationThatOpensMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // getNextScheduledAlarm returns null when nothing was scheduled, which would fail here
        // with a NullPointerException. An interval of one day identifies the daily alarm.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        alarm.operation.send();
        // Sending only queues the broadcast, and idling the main looper runs the receiver.
        shadowOf(getMainLooper()).idle();
        // The notification is looked up by id 1.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("安卓免费小说阅读", shadowOf(notification).getContentTitle());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
