/*
 * Drives the category feed from the dashboard tiles and checks what the grid shows and where its
 * rows lead. Each test opens a category and waits for the grid adapter to reach the row count the
 * server returns for it. It then inspects rows built with getView. Recycled rows, error toasts and
 * the offline dialog are covered as well.
 */
package com.jalnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalnero.fragment.FragmentManager;
import com.jalnero.fragment.contents;
import com.jalnero.fragment.post;
import com.jalnero.sknewsandmedia.R;
import com.jalnero.stubs.NewsServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J4 category feed and J5 opening its items. */
public class FeedTest extends AppTestBase {

    private static ListAdapter openTopNews(FragmentManager activity) {
        activity.findViewById(R.id.main_home).performClick();
        shown(activity);
        GridView grid = activity.findViewById(R.id.content_grid);
        // The adapter fills only after the request completes, so the count is polled rather than
        // read once. The three rows here are two posts and one ad.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        return grid.getAdapter();
    }

    @Test
    public void feedShowsPostsAndAdAndOpensThem() {
        FragmentManager activity = launch();
        ListAdapter feed = openTopNews(activity);
        GridView grid = activity.findViewById(R.id.content_grid);
        View first = feed.getView(0, null, grid);
        assertEquals("City council opens new library", ((TextView) first.findViewById(R.id.post_name)).getText());
        // Index 2 is the ad: its ad block is visible and its post block is gone, so one row layout
        // serves both kinds.
        View ad = feed.getView(2, null, grid);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ads_content).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.post_content).getVisibility());

        // Tapping an ad starts a view intent for its web page instead of opening a post.
        ad.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://shop.example/sale", web.getDataString());

        // Tapping a post replaces the feed with the post fragment and passes the ids as int
        // arguments. The title is polled because the post loads through its own request.
        feed.getView(1, null, grid).performClick();
        Fragment opened = shown(activity);
        assertTrue(opened instanceof post);
        assertEquals(502, opened.getArguments().getInt("post_id"));
        assertEquals(136, opened.getArguments().getInt("category_id"));
        waitFor(() -> text(activity, R.id.in_post_title).equals("Rain expected this weekend"));
        // Back pops the post and returns to the feed fragment.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof contents);
    }

    @Test
    public void recycledRowWithoutImageShowsThePlaceholder() {
        FragmentManager activity = launch();
        activity.findViewById(R.id.main_business).performClick();
        shown(activity);
        GridView grid = activity.findViewById(R.id.content_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // A null convert view makes getView inflate a fresh row, which is reused as the recycled
        // view below.
        View row = grid.getAdapter().getView(0, null, grid);
        ImageView thumbnail = row.findViewById(R.id.post_image);
        // Picasso hands finished images on in batches, after a delay on the looper clock.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // The loop ends once the first row's thumbnail stops being the placeholder, meaning
            // its remote image has arrived.
            return shadowOf(thumbnail.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher_bg;
        });

        // Row 1 has no image. Reusing a view that already shows an image must reset it to the
        // placeholder, which ImageLoader gets by loading null.
        grid.getAdapter().getView(1, row, grid);
        settle();
        assertEquals("Port traffic up this quarter", ((TextView) row.findViewById(R.id.post_name)).getText());
        assertEquals(R.drawable.ic_launcher_bg, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void feedErrorsAreReported() {
        FragmentManager activity = launch();
        activity.findViewById(R.id.main_international).performClick();
        // This category's request ends in the not-found toast rather than a filled grid.
        waitForToast("Post Not Found.");

        activity.onBackPressed();
        shown(activity);
        // With the server stopped, the request fails outright, and the feed reports that with a
        // different toast.
        NewsServer.stop();
        activity.findViewById(R.id.main_home).performClick();
        waitForToast("Fail load news Try again");
    }

    @Test
    public void offlineFeedShowsNoConnectionDialog() {
        FragmentManager activity = launch();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check fail, so a dialog appears instead of
        // a request.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.main_home).performClick();
        shown(activity);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("No internet connection :(", message.getText().toString());
    }
}
