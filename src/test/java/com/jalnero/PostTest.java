/*
 * Opens posts the way a tapped notification does, with string ids as extras. Checks the post
 * screen, its share buttons and its comment dialog against the server's data. openPost waits until
 * the content block turns visible, which happens only after the post has loaded; the not-found
 * case checks that the block stays gone. The comment test posts a comment, then reopens the post
 * to see that the server returns it intact.
 */
package com.jalnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalnero.fragment.FragmentManager;
import com.jalnero.sknewsandmedia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J6 post screen, J7 sharing a post, J8 adding a comment. */
public class PostTest extends AppTestBase {

    private static FragmentManager openPost(String postId, String categoryId) {
        FragmentManager activity = launchPost(postId, categoryId);
        // launchPost only starts the activity, and the post arrives later, so visibility is
        // polled.
        waitFor(() -> activity.findViewById(R.id.contents).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static int rows(FragmentManager activity, int listId) {
        return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
    }

    @Test
    public void postShowsContentRelatedItemsAndComments() {
        FragmentManager activity = openPost("501", "136");
        assertEquals("City council opens new library", text(activity, R.id.in_post_title));
        assertEquals("The council opened the central library with 40,000 books.", text(activity, R.id.in_post_content));
        assertEquals("2026-12-14", text(activity, R.id.in_post_dates));
        assertEquals("2 Comments", text(activity, R.id.textView_count_comment));
        // The list of related items and the comment list are counted separately. The comment count
        // text must agree with the comment rows at two.
        assertEquals(2, rows(activity, R.id.content_list));
        assertEquals(2, rows(activity, R.id.list_display_comments));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_block_comm).getVisibility());

        FragmentManager noComments = openPost("502", "136");
        // With no comments, the whole comment block is hidden rather than just left empty.
        assertEquals(View.GONE, noComments.findViewById(R.id.linear_block_comm).getVisibility());

        // A post without an image still loads fully, and the title shows the rest of the screen
        // was filled.
        FragmentManager noImage = openPost("506", "110");
        assertEquals("Port traffic up this quarter", text(noImage, R.id.in_post_title));
    }

    @Test
    public void postSurvivesRecreation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentManager.class)
                .putExtra("post_id", "501").putExtra("category_id", "136");
        // The post must show on the rebuilt activity, not only on the one that started the
        // request.
        FragmentManager activity = Robolectric.buildActivity(FragmentManager.class, intent).setup().recreate().get();
        settle();
        assertEquals("City council opens new library", text(activity, R.id.in_post_title));
    }

    @Test
    public void unknownPostIsNotFound() {
        // This uses launchPost rather than openPost, because the content block never turns visible
        // for an unknown id.
        FragmentManager activity = launchPost("999", "136");
        waitForToast("Not Found...");
        assertEquals(View.GONE, activity.findViewById(R.id.contents).getVisibility());
    }

    @Test
    public void sharesThePostLink() {
        FragmentManager activity = openPost("501", "136");
        // Every share path sends this same text: the title, a separator and the post link.
        String text = "City council opens new library | Page Link : https://news-portal.example/?p=501";
        activity.findViewById(R.id.all_share_button_new).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, all.getAction());
        assertEquals(text, all.getStringExtra(Intent.EXTRA_TEXT));

        // With the app not installed, nothing starts and a toast is shown instead.
        activity.findViewById(R.id.share_btn_wapp).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("This App Not Install in Your Device.", ShadowToast.getTextOfLatestToast());

        // Registering a package with this name in the shadow package manager is enough for the
        // button to target it directly.
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        twitter.applicationInfo = new ApplicationInfo();
        twitter.applicationInfo.packageName = twitter.packageName;
        shadowOf(activity.getPackageManager()).installPackage(twitter);
        activity.findViewById(R.id.share_btn_twitter).performClick();
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.twitter.android", app.getPackage());
        assertEquals(text, app.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.share_btn_emails).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // E-mail sharing builds a mailto uri with the title as the subject and the encoded text as
        // the body.
        assertEquals("mailto:?subject=City%20council%20opens%20new%20library&body=" + Uri.encode(text), mail.getDataString());
    }

    @Test
    public void commentNeedsEveryFieldAndReachesTheSiteWhole() {
        FragmentManager activity = openPost("505", "129");
        activity.findViewById(R.id.lin_comment_add).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = dialog.findViewById(R.id.comm_name);
        EditText email = dialog.findViewById(R.id.comm_email);
        EditText message = dialog.findViewById(R.id.comm_comment);
        // Only the e-mail is filled, so the name and message fields must get the error and the
        // e-mail field must not.
        email.setText("mehul@mail.example");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Required...", name.getError().toString());
        assertNull(email.getError());
        assertEquals("Required...", message.getError().toString());
        // The positive button must not dismiss the dialog while a field is missing, so the same
        // dialog stays latest and showing.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());

        name.setText("Mehul Shah");
        // The message mixes an ampersand with non-Latin text, to show that the POST form encoding
        // keeps both intact through the server.
        message.setText("Profit & growth, ખૂબ સરસ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        waitForToast("Comment Added Successfully.");

        // Reopening fetches the post again, so the count and the row come from the server rather
        // than local state.
        FragmentManager reloaded = openPost("505", "129");
        assertEquals("1 Comments", text(reloaded, R.id.textView_count_comment));
        View row = ((ListView) reloaded.findViewById(R.id.list_display_comments)).getAdapter().getView(0, null, null);
        assertEquals("Mehul Shah", ((android.widget.TextView) row.findViewById(R.id.cv_name)).getText().toString());
        assertEquals("Profit & growth, ખૂબ સરસ", ((android.widget.TextView) row.findViewById(R.id.cv_message)).getText().toString());
    }
}
