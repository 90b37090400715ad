/*
 * Walks the main screen's navigation: the slide menu button, the expandable drawer, the dashboard
 * tiles, the contact page buttons and logout. Drawer taps go through performItemClick at flat
 * positions computed from packed group or child positions. Each tap is checked through the
 * category id argument of the contents fragment it shows. The expected ids are the numbers the app
 * maps to each group, child and tile.
 */
package com.jalnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ExpandableListView;

import com.jalnero.fragment.Contact;
import com.jalnero.fragment.FragmentManager;
import com.jalnero.fragment.contents;
import com.jalnero.fragment.dashboardFreg;
import com.jalnero.sknewsandmedia.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J2 drawer, J3 dashboard tiles, J11 contact, J15 logout. */
public class NavigationTest extends AppTestBase {

    private static int category(FragmentManager activity) {
        // shown settles first, so the replacement from the last tap is already in place.
        Fragment fragment = shown(activity);
        assertTrue(fragment instanceof contents);
        return fragment.getArguments().getInt("category_id");
    }

    private static void tapGroup(ExpandableListView drawer, int group) {
        // The flat position depends on which groups are expanded at the moment of the tap, so it
        // is computed fresh for every tap.
        drawer.performItemClick(null, drawer.getFlatListPosition(
                ExpandableListView.getPackedPositionForGroup(group)), group);
    }

    private static void tapChild(ExpandableListView drawer, int group, int child) {
        drawer.performItemClick(null, drawer.getFlatListPosition(
                ExpandableListView.getPackedPositionForChild(group, child)), child);
    }

    private static void tapMenu(FragmentManager activity) {
        activity.getActionBar().getCustomView().findViewById(R.id.slideMenuButton).performClick();
        // The slide settles in computeScroll, which a drawn frame would call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.drawer_layout).computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerOpensAndMapsGroupsAndChildren() {
        FragmentManager activity = launch();
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        tapMenu(activity);
        // The same button toggles the drawer, opening it on the first tap and closing it on the
        // second.
        assertTrue(drawerLayout.isDrawerOpen(Gravity.START));
        tapMenu(activity);
        assertFalse(drawerLayout.isDrawerOpen(Gravity.START));

        ExpandableListView drawer = activity.findViewById(R.id.expandablelist_slidermenu);
        // Tapping a group both expands it and opens that group's own category.
        tapGroup(drawer, 5);
        assertTrue(drawer.isGroupExpanded(5));
        assertEquals(110, category(activity));
        tapChild(drawer, 5, 1);
        assertEquals(129, category(activity));
        tapGroup(drawer, 6);
        // Expanding group 6 collapses group 5, so only one group is open at a time.
        assertFalse(drawer.isGroupExpanded(5));
        assertTrue(drawer.isGroupExpanded(6));
        assertEquals(111, category(activity));
        tapChild(drawer, 6, 2);
        assertEquals(150, category(activity));
        tapGroup(drawer, 10);
        assertEquals(153, category(activity));
        // Group 12 opens the contact fragment instead of a category, and group 0 returns to the
        // dashboard.
        tapGroup(drawer, 12);
        assertTrue(shown(activity) instanceof Contact);
        tapGroup(drawer, 0);
        assertTrue(shown(activity) instanceof dashboardFreg);
    }

    @Test
    public void dashboardTilesOpenTheirCategories() {
        FragmentManager activity = launch();
        int[] tiles = {R.id.main_home, R.id.main_gujarat, R.id.main_saurastra,
                R.id.main_international, R.id.main_business, R.id.main_sports};
        int[] categories = {136, 118, 149, 114, 110, 111};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            assertEquals(categories[i], category(activity));
            // Each tile must add exactly one back stack entry, and Back must return to the
            // dashboard, so the count never grows across the loop.
            assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
            activity.onBackPressed();
            assertTrue(shown(activity) instanceof dashboardFreg);
        }
    }

    @Test
    public void contactStartsCallMailWebAndMap() {
        FragmentManager activity = launch();
        tapGroup((ExpandableListView) activity.findViewById(R.id.expandablelist_slidermenu), 12);
        shown(activity);
        int[] buttons = {R.id.con_img_call, R.id.con_img_email, R.id.con_img_web, R.id.con_img_map};
        String[] actions = {Intent.ACTION_CALL, Intent.ACTION_VIEW, Intent.ACTION_VIEW, Intent.ACTION_VIEW};
        String[] data = {"tel:5550100123", "mailto:?to=contact@newsdesk.example", "https://www.newsdesk.example",
                "https://www.google.com/maps?ll=0.0,0.0&z=16&t=m&hl=en-GB&gl=IN&mapclient=embed&q=Example+Street+1,+Example+City"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // Intents are taken in start order, one per button. The e-mail button starts a view
            // intent on a mailto uri, not a send intent.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(actions[i], started.getAction());
            assertEquals(data[i], started.getDataString());
        }

        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so the
        // e-mail button must fall back to its toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.con_img_email).performClick();
        assertEquals("Email Application not found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClosesTheMainScreen() {
        FragmentManager activity = launch();
        activity.getActionBar().getCustomView().findViewById(R.id.menu_logout).performClick();
        // Only the finishing state is checked.
        assertTrue(activity.isFinishing());
    }
}
