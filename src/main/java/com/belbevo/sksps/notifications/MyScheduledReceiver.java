/*
 * Posts a birthday notification each time its broadcast arrives, playing a bundled sound.
 * onReceive hands off to showBirthdayNotification, which reads the stored user name, makes sure
 * the shared channel exists, and sets a tap intent to DobAlertActivity that carries that name.
 */
package com.belbevo.sksps.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.belbevo.sksps.R;
import com.belbevo.sksps.utils.PreferenceService;

public class MyScheduledReceiver extends BroadcastReceiver
{
    String userName;
    CharSequence notificationPrefix = "Notification from ";
    CharSequence birthdayTitle = "Happy Birthday";

    private void showBirthdayNotification(Context context)
    {
        // Read again on every broadcast, so a name changed in preferences is picked up.
        userName = PreferenceService.getInstance().getString("Name");
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "com.belbevo.demo.ANDROID");
        // From Android 8 a notification shows only in a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotifyMgr.createNotificationChannel(new NotificationChannel("com.belbevo.demo.ANDROID", "ANDROID CHANNEL",
                    NotificationManager.IMPORTANCE_HIGH));
        }
        mBuilder.setAutoCancel(true).setDefaults(NotificationCompat.DEFAULT_ALL);
        mBuilder.setContentTitle(birthdayTitle)
                .setSmallIcon(R.drawable.logo_notify)
                .setSound(Uri.parse("android.resource://"+context.getApplicationContext().getPackageName() + "/raw/" + R.raw.happy_birth_day));
        Intent notificationIntent = new Intent(context, DobAlertActivity.class);
        notificationIntent.putExtra("name",userName);
        // Request code 0 with FLAG_UPDATE_CURRENT makes an existing tap intent take the latest
        // name.
        mBuilder.setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        assert mNotifyMgr != null;
        // Id 1 is also used by push notifications, so this replaces a shown push notification and
        // the reverse.
        mNotifyMgr.notify(1, mBuilder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        showBirthdayNotification(context);
    }
}
