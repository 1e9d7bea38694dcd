/*
 * Robolectric test of MyFirebaseService. A message with notification title and body must post
 * exactly one notification, on a registered channel, titled from the message. Tapping it must open
 * HomeActivity, even though its picture URL can't be parsed. A later message without notification
 * fields must post nothing.
 */
package com.quanerix.cropvideotrim.baseclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.quanerix.cropvideotrim.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseServiceTest {

    @Test
    public void messagePostsNotificationThatOpensHome() {
        MyFirebaseService service = Robolectric.buildService(MyFirebaseService.class).create().get();
        Bundle bundle = new Bundle();
        // The "gcm.notification." keys give the RemoteMessage a notification part with this title
        // and body.
        bundle.putString("gcm.notification.title", "New filters");
        bundle.putString("gcm.notification.body", "Try them now");
        bundle.putString("picture_url", "not a url");
        service.onMessageReceived(new RemoteMessage(bundle));

        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The channel named by the notification must already be registered with the manager.
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        assertEquals("New filters", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        Bundle dataOnly = new Bundle();
        // This message carries no "gcm.notification." keys, so it has no notification part, and
        // the count must stay at one.
        dataOnly.putString("picture_url", "");
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals("a data-only message shows nothing", 1, shadowOf(nm).getAllNotifications().size());
    }
}
