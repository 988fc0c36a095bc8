/*
 * Worker that, on each run, posts notification 107 for the new premium offer. Its tap opens
 * MainActivity carrying fromCardView set to fromCardNotifyPremium. It checks no premium state
 * itself and reports success every time.
 */
package com.garrivia.chickenfree.workmanager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.garrivia.chickenfree.Activities.MainActivity;

import easy.recipes.beginners.R;

/**
 * The "newPremiumNotify" work that MainActivity schedules for a user without premium (and cancels
 * once premium): posts the new-premium notification, whose tap opens MainActivity with
 * fromCardView "fromCardNotifyPremium", which shows the premium card.
 */
public class WmPremiumNewNotify extends Worker {

    public WmPremiumNewNotify(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        Intent open = new Intent(context, MainActivity.class);
        open.putExtra("fromCardView", "fromCardNotifyPremium");
        // NEW_TASK is required because the application context is not an activity.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 107, distinct from the offer reminder's 106, keeps the two pending intents
        // apart; UPDATE_CURRENT refreshes the extras of an existing one.
        PendingIntent contentIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.getActivity(context, 107, open, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getActivity(context, 107, open, PendingIntent.FLAG_UPDATE_CURRENT);
        // Id 107 makes a repeat run replace this notification rather than stack a second one.
        NotificationManagerCompat.from(context).notify(107, new NotificationCompat.Builder(context, "Others")
                .setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook)
                .setContentTitle(context.getString(R.string.notify_premium_title))
                .setContentText(context.getString(R.string.notify_premium_text))
                .setAutoCancel(true)
                .setContentIntent(contentIntent).build());
        // Always success, so WorkManager never retries this run.
        return Result.success();
    }
}
