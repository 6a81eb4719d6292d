/*
 * Shows a fixed promotional notification whenever a broadcast arrives, opening MainActivity when
 * tapped.
 */
package yl.novel.dzsydq.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.ui.activity.MainActivity;

public class LocalNotificationReceiver extends BroadcastReceiver {
    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Looked up on every broadcast, since the receiver only gets a context inside onReceive.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent bookIntent = new Intent(context, MainActivity.class);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses the same pending intent on repeated
        // broadcasts instead of creating another.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, bookIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle("安卓免费小说阅读")
                .setContentText("小哥哥,小姐姐们~我们更换了一批重磅书免费看咧！")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        Notification notification = builder.build();
        // The id is always 1, so a second broadcast replaces the shown notification rather than
        // adding another; setAutoCancel removes it once tapped.
        notificationManager.notify(1, notification);
    }
}
