/*
 * Checks that a launch shows the three buttons of the action bar's custom view, a drawer with 13
 * groups, and a dashboardFreg in content_frame.
 */
package com.jalnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.jalnero.fragment.FragmentManager;
import com.jalnero.fragment.dashboardFreg;
import com.jalnero.sknewsandmedia.R;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsHeaderDrawerAndDashboard() {
        FragmentManager activity = launch();
        android.view.View header = activity.getActionBar().getCustomView();
        assertTrue(header.findViewById(R.id.slideMenuButton).isShown());
        assertTrue(header.findViewById(R.id.menu_setting).isShown());
        assertTrue(header.findViewById(R.id.menu_logout).isShown());
        ExpandableListView drawer = activity.findViewById(R.id.expandablelist_slidermenu);
        // 13 is the exact group count the drawer adapter must report; adding or removing a drawer
        // group means changing it.
        assertEquals(13, drawer.getExpandableListAdapter().getGroupCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof dashboardFreg);
    }
}
