/*
 * Drives the sendNotification receiver directly with an empty intent and inspects Robolectric's
 * shadow NotificationManager. A user with no subscription flag gets reminder 106, whose tap intent
 * is marked as coming from this notification. A user flagged "monthlySubscribed" gets no
 * notification at all.
 */
package com.garrivia.chickenfree.onboarding_activity.oneTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class sendNotificationTest {

    /**
     * The application context, whose notification manager both tests inspect through its shadow.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            Shadows.shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void dailyAlarmRemindsAFreeUserOfTheOfferAndTheTapLeadsToIt() {
        // No "monthlySubscribed" preference is set here, so the user counts as free and the
        // receiver posts notification 106.
        new sendNotification().onReceive(context, new Intent());
        // getSavedIntent gives back the intent inside the pending intent, which must carry the
        // fromOneTimeNotifiacation flag.
        Intent tap = Shadows.shadowOf(notifications.getNotification(106).contentIntent).getSavedIntent();
        assertTrue(tap.getBooleanExtra("fromOneTimeNotifiacation", false));
    }

    @Test
    public void premiumUserGetsNoReminder() {
        // The flag goes into the preferences file named after the package; with it true, the
        // receiver posts nothing, so the count stays 0.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("monthlySubscribed", true).apply();
        new sendNotification().onReceive(context, new Intent());
        assertEquals(0, notifications.size());
    }
}
