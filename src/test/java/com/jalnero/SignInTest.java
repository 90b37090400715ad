/*
 * Tests the sign-in route. FragmentManager.next with no network shows a "No Internet Connection"
 * dialog. Its positive button, clicked once the network is back, starts GoogleSignInScreen and
 * finishes the activity. After an email is saved under Helper.shareP_EMAIL, a fresh launch's next
 * starts FragmentManager instead. The second test drives GoogleSignInScreen's form: an empty email
 * gets an error, and a filled one is saved to shared preferences and opens FragmentManager.
 */
package com.jalnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnero.classes.Helper;
import com.jalnero.fragment.FragmentManager;
import com.jalnero.sknewsandmedia.GoogleSignInScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J16 the sign-in route. */
public class SignInTest extends AppTestBase {

    @Test
    public void nextRoutesBySignInAndRetriesOffline() {
        FragmentManager activity = launch();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored before the retry; setting it to null
        // makes the app see no connection.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.next();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet Connection", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());

        // Restored before the click, so the retry runs with a connection.
        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs tasks the click posted to the main looper, so the started activity is recorded
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GoogleSignInScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // commit writes at once, so the next launch reads this email; the first launch had none,
        // which sent it to sign-in.
        Helper.getSharedP(activity).edit().putString(Helper.shareP_EMAIL, "reader@mail.example").commit();
        FragmentManager signedIn = launch();
        signedIn.next();
        assertEquals(FragmentManager.class.getName(), shadowOf(signedIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInNeedsAnEmailAndOpensTheMainScreen() {
        GoogleSignInScreen screen = Robolectric.buildActivity(GoogleSignInScreen.class).setup().get();
        // The form is reached by position: the content root's first child, whose child 0 is the
        // email field and child 1 the button. Reordering the layout breaks these casts.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        EditText email = (EditText) form.getChildAt(0);
        Button signIn = (Button) form.getChildAt(1);
        // First click with the field still empty.
        signIn.performClick();
        assertEquals("Required...", email.getError().toString());

        email.setText("reader@mail.example");
        signIn.performClick();
        assertEquals("reader@mail.example", Helper.getSharedP(screen).getString(Helper.shareP_EMAIL, ""));
        assertEquals(FragmentManager.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
