/*
 * Receives push messages and posts them as a system notification that opens HomeActivity. For a
 * message with a notification part, it builds the notification from its title and body. It also
 * tries to download the image named by the picture_url data entry into a big-picture style. It
 * then makes sure the notification channel exists on newer Android versions and posts under a
 * fixed id.
 */
package com.quanerix.cropvideotrim.baseclass;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.quanerix.cropvideotrim.R;
import com.quanerix.cropvideotrim.ui.HomeActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * Turns every received message that carries a notification into one that opens HomeActivity; a
 * data-only message shows nothing.
 */
public class MyFirebaseService extends FirebaseMessagingService
{
    private void showNotification(RemoteMessage.Notification notification, Map data)
    {
        // Decoded again for the large icon on every message.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        Intent i = new Intent(this, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be used only once. CLEAR_TOP reuses an existing
        // HomeActivity instead of stacking a new one.
        PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // The channel id must match the one created below. On Android 8.0+ the notification shows
        // only once that channel exists, and it is created before notify runs.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_id")
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pi)
                .setContentInfo(notification.getTitle())
                .setLargeIcon(bitmap)
                .setColor(Color.RED)
                .setLights(Color.RED, 1000, 300)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.icon_notification)
                ;

        try
        {
            // The image is fetched synchronously on the thread that calls onMessageReceived; an
            // absent or empty entry skips the download.
            String picture_url = (String) data.get("picture_url");
            if(picture_url != null && !"".equals(picture_url))
            {
                URL url = new URL(picture_url);
                try (InputStream in = url.openConnection().getInputStream()) {
                    Bitmap bigPicture = BitmapFactory.decodeStream(in);
                    builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPicture).setSummaryText(notification.getBody()));
                }
            }
        }
        catch (IOException e) { e.printStackTrace(); }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0; creating one again with the same id keeps the
        // existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("channel_id", "Photo_mirror_reflection", importance);
            notificationChannel.setDescription("channel description");
            notificationChannel.setShowBadge(true);
            notificationChannel.canShowBadge();
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The fixed id 0 makes each new message replace the previous notification instead of
        // adding another.
        notificationManager.notify(0, builder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        super.onMessageReceived(remoteMessage);
        // Data-only messages are ignored. While the app is in the background, FCM shows
        // notification messages itself without calling this method.
        if (remoteMessage.getNotification() != null)
            showNotification(remoteMessage.getNotification(), remoteMessage.getData());
    }
}
