/*
 * Hands NotificationPublisher a prebuilt notification and an id in an intent, then reads from
 * Robolectric's shadow NotificationManager whether that notification was posted under that id.
 */
package com.garrivia.chickenfree;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import easy.recipes.beginners.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationPublisherTest {

    @Test
    public void postsTheHandedNotificationUnderItsId() {
        Context context = RuntimeEnvironment.getApplication();
        // Built on channel "Others" with the title "Dinner", which is what the check at the end
        // reads back.
        Notification reminder = new NotificationCompat.Builder(context, "Others")
                .setSmallIcon(R.mipmap.ic_launcher).setContentTitle("Dinner").build();
        // The receiver reads the id under "notification-id" and the notification under
        // "notification".
        new NotificationPublisher().onReceive(context,
                new Intent().putExtra("notification-id", 1).putExtra("notification", reminder));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks the notification up by id 1 and compares the title held in its extras.
        assertEquals("Dinner", Shadows.shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
    }
}
