/*
 * Daily reminder receiver for the one-time premium offer. onReceive first checks the premium flags
 * and stops if any is set; otherwise it posts notification 106, whose tap reopens MainActivity
 * with the fromOneTimeNotifiacation extra.
 */
package com.garrivia.chickenfree.onboarding_activity.oneTime;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.garrivia.chickenfree.Activities.MainActivity;

import easy.recipes.beginners.R;

/**
 * MainActivity's daily alarm (request code 106): reminds a user without premium of the one-time
 * offer. The tap opens MainActivity with "fromOneTimeNotifiacation", which leads to the offer.
 */
public class sendNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads from the preference file named after the package; a flag that was never written
        // counts as false.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Any one of these four flags stops the receiver before it builds anything, so nothing is
        // posted.
        if (prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false)
                || prefs.getBoolean("sixMonthSubscribed", false) || prefs.getBoolean("cookbookPremiumTest", false)) {
            return;
        }
        Intent open = new Intent(context, MainActivity.class);
        open.putExtra("fromOneTimeNotifiacation", true);
        // NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP removes
        // whatever sits above an existing MainActivity in its task.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE exists from API 23 onward. With request code 106, UPDATE_CURRENT
        // refreshes the extras of a pending intent left by an earlier reminder.
        PendingIntent contentIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.getActivity(context, 106, open, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getActivity(context, 106, open, PendingIntent.FLAG_UPDATE_CURRENT);
        // Id 106 replaces an earlier reminder instead of adding a second one, and auto-cancel
        // removes it once tapped.
        NotificationManagerCompat.from(context).notify(106, new NotificationCompat.Builder(context, "Others")
                .setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook)
                .setContentTitle(context.getString(R.string.notify_offer_title))
                .setContentText(context.getString(R.string.notify_offer_text))
                .setAutoCancel(true)
                .setContentIntent(contentIntent).build());
    }
}
