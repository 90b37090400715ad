/*
 * Launches the app with the launcher intent the package manager resolves. It then prints the
 * header buttons' content descriptions, each drawer group with its child count and the fragment in
 * content_frame. Finally, after NewsServer has received a registration, it prints the token saved
 * under Helper.shareP_TOKEN_REG, or "NO" when none is stored. Nothing is asserted; the output is
 * only printed.
 */
package com.jalnero;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;

import com.jalnero.classes.Helper;
import com.jalnero.fragment.FragmentManager;
import com.jalnero.sknewsandmedia.R;
import com.jalnero.stubs.NewsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (not part of the suite): starts the news-site stand-in, then the launcher activity
 * from the manifest's MAIN/LAUNCHER intent, and prints what the main screen shows.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class is fixed by the first argument; the launcher intent only supplies the
        // action and categories it starts with.
        FragmentManager activity = Robolectric.buildActivity(FragmentManager.class, launcher).setup().get();
        View header = activity.getActionBar().getCustomView();
        System.out.println("Header buttons:");
        // Each id must exist in the header view, or findViewById gives null and the loop throws.
        for (int id : new int[]{R.id.slideMenuButton, R.id.menu_setting, R.id.menu_logout}) {
            System.out.println("  " + header.findViewById(id).getContentDescription());
        }
        System.out.println("Drawer groups:");
        ExpandableListAdapter drawer = ((android.widget.ExpandableListView)
                activity.findViewById(R.id.expandablelist_slidermenu)).getExpandableListAdapter();
        for (int i = 0; i < drawer.getGroupCount(); i++) {
            System.out.println("  " + drawer.getGroup(i) + " (" + drawer.getChildrenCount(i) + " children)");
        }
        System.out.println("content_frame: " + activity.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame).getClass().getSimpleName());
        // The registration reaches the server on its own thread, so this polls until one is
        // recorded before reading the stored token.
        waitFor(() -> !NewsServer.registrations.isEmpty());
        System.out.println("FCM token registered with the news site: "
                + Helper.getSharedP(activity).getString(Helper.shareP_TOKEN_REG, "NO"));
    }
}
