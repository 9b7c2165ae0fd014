/*
 * Posts a system notification for each incoming Firebase message. onMessageReceived copies the
 * notification title, body and image address into fields, reads the target package from the data
 * map, and builds a notification whose tap opens SplashScreen with that package name as an extra.
 * When an image address is present, the bitmap is loaded synchronously before posting; if decoding
 * succeeds, a picture style replaces the text style. onNewToken only logs the new registration
 * token.
 */
package com.talbetia.heartbeat.komalikramahmad.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import com.talbetia.heartbeat.komalikramahmad.R;
import com.talbetia.heartbeat.komalikramahmad.activities.SplashScreen;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.InputStream;
import java.net.URL;
import java.util.Date;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public String notificationTitle;
    public String notificationText;
    public String appPackageName;
    public Uri imageUri;
    /**
     * Static, so the last decoded bitmap is shared by every instance; it is reset to null before
     * each load.
     */
    public static Bitmap notificationImage;
    public Context context;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        context = getApplicationContext();

        // Without a notification payload, title, body and imageUri keep whatever values the fields
        // already held.
        if(remoteMessage!=null && remoteMessage.getNotification()!=null)
        {
            notificationTitle = remoteMessage.getNotification().getTitle();
            notificationText = remoteMessage.getNotification().getBody();
            Uri imageUrl = remoteMessage.getNotification().getImageUrl();
            if(imageUrl!=null)
            {
                imageUri = imageUrl;
            }
            else
            {
                imageUri = null;
            }
        }

        // If the data map is empty, appPackageName keeps its earlier value, and that value goes
        // into the tap intent.
        if (remoteMessage.getData().size() > 0) {
            appPackageName = remoteMessage.getData().get("appPackageName");
            Log.e("MyFirebaseMsgService", "Data: " + remoteMessage.getData());
        }

        // Seconds since the epoch, wrapped into the int range, give the notification id; for
        // example, 5,000 ms gives 5. Two messages in the same second share an id, so the later
        // notify call replaces the earlier notification.
        int id = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
        Log.e("Notificaiton", "PostExecute");

        Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
        intent.putExtra("appPackageName", appPackageName);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification refer to one
        // PendingIntent whose extras are overwritten, so tapping any of them delivers the latest
        // appPackageName.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setContentTitle(notificationTitle)
                .setContentText(notificationText)
                .setPriority(2)
                .setSound(alarmSound)
                .setStyle(new Notification.BigTextStyle().bigText(notificationText))
                .setVibrate(new long[]{100, 250, 100, 250, 100, 250}).setWhen(System.currentTimeMillis());

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        else
        {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }

        // A failed image load is ignored and the notification keeps the big-text style.
        // A web image is fetched; the content resolver opens the other schemes.
        notificationImage = null;
        try
        {
            // startsWith("http") sends both http and https addresses down the network path.
            if(imageUri!=null && imageUri.getScheme().startsWith("http"))
            {
                InputStream webImage = new URL(imageUri.toString()).openStream();
                notificationImage = BitmapFactory.decodeStream(webImage);
                webImage.close();
            }
            else if(imageUri!=null)
            {
                notificationImage = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
            }
        }
        catch (Exception ee){

        }

        if(notificationImage!=null)
        {
            // The builder holds one style, so this replaces the BigTextStyle set above.
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(notificationImage));
        }

        Notification notification = builder.build();
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(id, notification);

    }

    @Override
    public void onNewToken(String token) {
        Log.e("MyFirebaseMsgService", "Refreshed token: " + token);
    }


}
