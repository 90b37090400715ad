/*
 * Exercises the messaging service and the token service by calling their callbacks directly. push
 * builds a data message with the keys the service reads, delivers it, and fetches the notification
 * posted under the post id. The token test checks that a refreshed token is saved and that the
 * main screen registers it once, together with the stored e-mail.
 */
package com.jalnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.jalnero.FCM.FirebaseMessagingService;
import com.jalnero.FCM.MyFirebaseInstanceIDService;
import com.jalnero.classes.Helper;
import com.jalnero.fragment.FragmentManager;
import com.jalnero.fragment.post;
import com.jalnero.stubs.NewsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** J12 FCM token and J13 push messages. */
public class FirebaseTest extends AppTestBase {

    private static Notification push(FirebaseMessagingService service, String postId, String title) {
        Map<String, String> data = new HashMap<>();
        data.put("message", title);
        // The content carries an entity and a trailing space, and the assertion below shows the
        // notification text has both removed.
        data.put("content", "Read&nbsp;more ");
        data.put("post_id", postId);
        data.put("category_id", "136");
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are looked up by an id equal to the numeric post id, so pushes for
        // different posts do not replace each other.
        return shadowOf(manager).getNotification(Integer.parseInt(postId));
    }

    @Test
    public void pushBecomesNotificationThatOpensItsPost() {
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        Notification first = push(service, "501", "Library opens");
        // A second push with another id checks that the first notification is left unchanged.
        push(service, "502", "Rain this weekend");
        assertEquals("Library opens", shadowOf(first).getContentTitle());
        assertEquals("Readmore", shadowOf(first).getContentText());

        // The saved intent is what a tap would send. Starting FragmentManager with it must open
        // the post fragment with the ids converted to ints.
        Intent tapped = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals("501", tapped.getStringExtra("post_id"));
        FragmentManager activity = Robolectric.buildActivity(FragmentManager.class, tapped).setup().get();
        Fragment opened = shown(activity);
        assertTrue(opened instanceof post);
        assertEquals(501, opened.getArguments().getInt("post_id"));
        assertEquals(136, opened.getArguments().getInt("category_id"));
    }

    @Test
    public void tokenIsStoredAndRegisteredOnce() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        Context app = RuntimeEnvironment.getApplication();
        String token = FirebaseInstanceId.getInstance().getToken();
        // The literal key here is the same value as Helper.shareP_GCM.
        assertEquals(token, Helper.getSharedP(app).getString("fcm_id", ""));

        Helper.getSharedP(app).edit().putString(Helper.shareP_EMAIL, "reader@mail.example").commit();
        // Counting from the current size keeps the check independent of entries already in the
        // shared list.
        int before = NewsServer.registrations.size();
        launch();
        // The YES flag under shareP_TOKEN_REG marks a completed registration, and polling for it
        // waits out the background request.
        waitFor(() -> Helper.getSharedP(app).getString(Helper.shareP_TOKEN_REG, "NO").equals("YES"));
        assertEquals(before + 1, NewsServer.registrations.size());
        String[] sent = NewsServer.registrations.get(before);
        assertEquals("reader@mail.example", sent[0]);
        assertEquals(token, sent[1]);

        // A second launch must see the flag and send nothing, so the count stays exactly one
        // higher.
        shown(launch());
        assertEquals(before + 1, NewsServer.registrations.size());
    }
}
