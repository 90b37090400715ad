/*
 * Base class for the app's Robolectric tests. The news server is started before each test, and the
 * screen is settled after each test so that no request outlives it. settle drains the main looper,
 * waits until AsyncTask's serial executor has run everything queued ahead of a marker task, then
 * drains the looper again so the main-thread callbacks of those tasks run. The other helpers
 * launch the main activity, read the shown fragment or a text view, and poll through waitFor.
 */
package com.jalnero;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.jalnero.fragment.FragmentManager;
import com.jalnero.sknewsandmedia.R;
import com.jalnero.stubs.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

/** Starts the news-site stand-in and lets AsyncTasks finish on real threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startNewsServer() throws Exception {
        NewsServer.start();
    }

    protected static FragmentManager launch() {
        // setup moves the activity through create, start and resume, so its first fragment
        // transaction is already queued when this returns.
        return Robolectric.buildActivity(FragmentManager.class).setup().get();
    }

    /** Starts the main screen as a tapped notification does, with the post's ids as extras. */
    protected static FragmentManager launchPost(String postId, String categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentManager.class)
                .putExtra("post_id", postId).putExtra("category_id", categoryId);
        return Robolectric.buildActivity(FragmentManager.class, intent).setup().get();
    }

    /** Lets the screen settle: pending transactions and every started request's callback. */
    @After
    public void finishRequests() {
        settle();
    }

    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        // The marker queues behind every task already on the serial executor. Once it is done,
        // their background work has finished and their results are waiting on the looper.
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        waitFor(marker::isDone);
        // The second idle runs the callbacks those tasks posted, including any fragment
        // transactions they commit.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Fragment shown(FragmentActivity activity) {
        // Settling first makes sure a pending replace is applied before the lookup.
        settle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time because background threads run in real time. Each pass
        // drains the looper before testing so that posted callbacks land, then sleeps 20 ms
        // instead of spinning.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }
}
