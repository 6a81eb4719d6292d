package yl.novel.dzsydq;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Calendar;

import yl.novel.dzsydq.receiver.LocalNotificationReceiver;

/**
 * Application: holds the app context for the singletons, the WeChat API, and schedules the daily
 * local notification.
 */
public class AppApplication extends Application {
    private static AppApplication instance;
    public static IWXAPI wxApi;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        wxApi = WXAPIFactory.createWXAPI(this, null);
        scheduleNotification();
    }

    /**
     * LocalNotificationReceiver is sent once a day at 20:00; setRepeating with the same request code
     * replaces the earlier alarm, so each start schedules it only once.
     */
    private void scheduleNotification() {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 20);
        time.set(Calendar.MINUTE, 0);
        if (time.getTimeInMillis() < System.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        PendingIntent intent = PendingIntent.getBroadcast(this, 0,
                new Intent(this, LocalNotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, intent);
    }
}
