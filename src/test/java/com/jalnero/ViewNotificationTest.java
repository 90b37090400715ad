/*
 * Opens ViewNotification for post 504 in category 110 and waits until the post from NewsServer is
 * shown. It then checks the title and comment count and adds a comment through the dialog. An
 * empty message keeps the dialog open with an error, while a filled one closes it, shows a success
 * toast and lands in NewsServer.comments under "504". The back button finishes the activity.
 */
package com.jalnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.jalnero.sknewsandmedia.R;
import com.jalnero.sknewsandmedia.ViewNotification;
import com.jalnero.stubs.NewsServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** J14 the notification's post screen. */
public class ViewNotificationTest extends AppTestBase {

    @Test
    public void showsPostSendsCommentAndGoesBack() throws Exception {
        Intent intent = new Intent().putExtra("post_id", "504").putExtra("category_id", "110");
        ViewNotification activity = Robolectric.buildActivity(ViewNotification.class, intent).setup().get();
        // The post loads asynchronously, so the test polls until contents is visible before
        // reading any text.
        waitFor(() -> activity.findViewById(R.id.contents).getVisibility() == View.VISIBLE);
        assertEquals("Markets close higher", text(activity, R.id.in_post_title));
        // The server sets total_comm from the size of post 504's comment list, so this holds only
        // while the data file gives that post no comments.
        assertEquals("0 Comments", text(activity, R.id.textView_count_comment));

        activity.findViewById(R.id.lin_comment_add).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.comm_name)).setText("Anil Patel");
        ((EditText) dialog.findViewById(R.id.comm_email)).setText("anil@mail.example");
        EditText message = dialog.findViewById(R.id.comm_comment);
        // Name and email are filled but the message is empty, so this click must fail validation.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is still showing, so the positive button's handler must not dismiss it when a
        // check fails.
        assertTrue(dialog.isShowing());
        assertEquals("Required...", message.getError().toString());
        // The message holds &, = and %, plus non-ASCII letters. NewsServer.params splits on & and
        // = and URL-decodes with UTF-8, so it arrives intact only if the app form-encodes it that
        // way.
        message.setText("Score 3 & 2 = 100% \u0a96\u0ac2\u0aac");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        waitForToast("Comment Added Successfully.");
        List<JSONObject> received = NewsServer.comments.get("504");
        // The last entry is read because the list also holds the comments from the data file.
        assertEquals("Anil Patel", received.get(received.size() - 1).getString("name"));
        assertEquals("Score 3 & 2 = 100% \u0a96\u0ac2\u0aac", received.get(received.size() - 1).getString("message"));

        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
