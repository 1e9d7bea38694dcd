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

import androidx.core.app.p_2;

import com.quanerix.cropvideotrim.R;
import com.quanerix.cropvideotrim.ui.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.l0_2;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

/**
 * Turns every received message into a notification that opens MainActivity.
 */
public class MyFirebaseService extends FirebaseMessagingService
{
    private void showNotification(l0_2.b_2 notification, Map data)
    {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be used only once. CLEAR_TOP reuses an existing
        // MainActivity instead of stacking a new one.
        PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT);

        p_2.e_2 builder = new p_2.e_2(this, "channel_id")
                .l(notification.c())
                .k(notification.a())
                .f(true)
                .w(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .j(pi)
                .i(notification.c())
                .p(bitmap)
                .h(Color.RED)
                .q(Color.RED, 1000, 300)
                .m(2)
                .v(R.drawable.icon_notification)
                ;

        try
        {
            // The big picture is optional. It is downloaded on this thread, and an IOException
            // only drops the picture while the notification is still posted.
            String picture_url = (String) data.get("picture_url");
            if(picture_url != null && !"".equals(picture_url))
            {
                URL url = new URL(picture_url);
                Bitmap bigPicture = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                builder.x(new p_2.b_2().i(bigPicture).j(notification.a()));
            }
        }
        catch (IOException e) { e.printStackTrace(); }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating a channel that already exists
        // does not change its user-visible settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("Photo.mirror.id", "Photo_mirror_reflection", importance);
            notificationChannel.setDescription("channel description");
            notificationChannel.setShowBadge(true);
            notificationChannel.canShowBadge();
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The fixed id 0 means each new message replaces the previous notification.
        notificationManager.notify(0, builder.b());
    }

    @Override
    public void q(l0_2 remoteMessage)
    {
        super.q(remoteMessage);
        showNotification(remoteMessage.G(), remoteMessage.F());
    }
}
