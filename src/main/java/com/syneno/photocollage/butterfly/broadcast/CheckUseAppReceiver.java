/*
 * Decides on each broadcast whether the user has been away long enough for a reminder, and posts
 * one if so. onReceive reads and parses the last-open time and compares the elapsed time with the
 * limit. When the limit is reached, showReminder registers the channel where the platform needs
 * one, then builds a notification whose tap starts the app again at LoadingActivity in a new task.
 */
package com.syneno.photocollage.butterfly.broadcast;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.syneno.photocollage.butterfly.AppConst;
import com.syneno.photocollage.butterfly.R;
import com.syneno.photocollage.butterfly.activity.LoadingActivity;

import mylibsutil.util.SharePrefUtils;

/**
 * Fired by the alarm AppUtils.startTaskService sets. When the app has not been opened for
 * PUSH_NO_LONGER_USER_DAY days, it posts a reminder that opens LoadingActivity. The last opening
 * is read from SHARE_PREFS_LAST_OPEN_APP as System.currentTimeMillis() in a string; with nothing
 * stored there is nothing to remind.
 */
public class CheckUseAppReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "reminder";
    private static final int NOTIFICATION_ID = 1001;
    /**
     * One day is 86,400,000 ms. Because the field is a long, the later product with the day count
     * is computed in long arithmetic.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        long lastOpen;
        try {
            // An empty or non-numeric stored value throws here, and the catch returns without
            // posting anything.
            lastOpen = Long.parseLong(SharePrefUtils.getString(AppConst.SHARE_PREFS_LAST_OPEN_APP, ""));
        } catch (NumberFormatException e) {
            return;
        }
        // With a setting of 3 days the limit is 3 × 86,400,000 = 259,200,000 ms. A stored time
        // later than now gives a negative difference, so no reminder is posted.
        if (System.currentTimeMillis() - lastOpen >= AppConst.PUSH_NO_LONGER_USER_DAY * DAY_MS) {
            showReminder(context);
        }
    }

    private void showReminder(Context context) {
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not add a second one.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Intent open = new Intent(context, LoadingActivity.class);
        // CLEAR_TASK together with NEW_TASK drops any existing task of the app, so a tap always
        // restarts it from the loading screen.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with the same intent gives back the same PendingIntent each time. A
        // mutability flag is required when targeting API 31 and above.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // An icon id of 0 means the app sets no icon. The system default is used instead because a
        // notification must have a small icon.
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_message))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The fixed id replaces an earlier reminder instead of adding another one.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }
}
