/*
 * Turns each incoming Firebase data message into a system notification that opens FragmentManager
 * with the post and category ids as extras. onMessageReceived reads the message, category_id,
 * post_id and content values from the data payload and passes them to showNotification.
 * showNotification uses the numeric post id both as the notification id and as the PendingIntent
 * request code. A second message for the same post therefore replaces the notification already
 * shown instead of adding another.
 */
package com.jalnero.FCM;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.jalnero.fragment.FragmentManager;
import com.jalnero.sknewsandmedia.R;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("Notification Recevied", "---");
        // getData returns null for an absent key; content must be present because replace is
        // called on it directly.
        String title = remoteMessage.getData().get("message");
        String catid = remoteMessage.getData().get("category_id");
        String postid = remoteMessage.getData().get("post_id");
        // Only the "&nbsp;" entity is stripped. Other HTML text is shown as received.
        String content = remoteMessage.getData().get("content").replace("&nbsp;","");
        showNotification(title, content.trim(), postid, catid);
    }

    private void showNotification(String title, String content, String postID, String catID) {
        int icon = R.drawable.ic_small_notification;
        // Integer.parseInt throws NumberFormatException when post_id is absent or not numeric, so
        // no notification is shown for such a message.
        int mNotificationId = Integer.parseInt(postID);

        Intent resultIntent = new Intent(this, FragmentManager.class);
        Bundle b = new Bundle();
        b.putString("post_id", postID);//for navigate particular post if from notification
        b.putString("category_id", catID);
        resultIntent.putExtras(b);

        // CLEAR_TOP with SINGLE_TOP reuses a FragmentManager already on top of its task instead of
        // creating another, and delivers the new extras through onNewIntent.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adds the parent activities declared for FragmentManager in the manifest, so Back from
        // the opened screen follows that hierarchy.
        stackBuilder.addParentStack(FragmentManager.class);

        stackBuilder.addNextIntent(resultIntent);
        // The notification id is the request code, so each post's notification keeps its own
        // PendingIntent and extras; FLAG_UPDATE_CURRENT only refreshes one for the same post.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                mNotificationId,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        Notification notification = mBuilder.setSmallIcon(icon)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setContentIntent(resultPendingIntent)
                .setColor(getResources().getColor(R.color.color_primary))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                .setContentText(content)
                .build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(mNotificationId, notification);
    }
}
