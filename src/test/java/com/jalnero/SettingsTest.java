/*
 * Covers the settings fragment reached from the action bar: its notification switch, the rate and
 * share intents, the policy pages, and the settings button that hides while settings is shown. The
 * recreation test checks that the fragment and the hidden button both survive an activity rebuild.
 * The policy test builds Terms from the started intent to see the page url it loads.
 */
package com.jalnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ToggleButton;

import com.jalnero.fragment.FragmentManager;
import com.jalnero.fragment.settings;
import com.jalnero.sknewsandmedia.R;
import com.jalnero.sknewsandmedia.Terms;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J9 settings and J10 the policy pages it opens. */
public class SettingsTest extends AppTestBase {

    @Test
    public void settingsKeepsNotifySwitchAndStartsItsIntents() {
        FragmentManager activity = launch();
        View settingsButton = activity.getActionBar().getCustomView().findViewById(R.id.menu_setting);
        settingsButton.performClick();
        assertTrue(shown(activity) instanceof settings);
        // The action bar button is hidden while settings is on screen and shown again after Back.
        assertEquals(View.GONE, settingsButton.getVisibility());

        ToggleButton toggle = activity.findViewById(R.id.notification_on_off);
        // The switch starts checked, and one click stores false under isNotifyOn in the _NOTIFY_
        // file.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(activity.getSharedPreferences("_NOTIFY_", Context.MODE_PRIVATE).getBoolean("isNotifyOn", true));
        assertEquals("Notification off", ShadowToast.getTextOfLatestToast());

        // Rate opens a market uri for the app's own package id.
        activity.findViewById(R.id.rate_this_app).performClick();
        assertEquals("market://details?id=com.jalnero.sknewsandmedia",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.share_this_app).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.jalnero.sknewsandmedia"));

        activity.findViewById(R.id.plicy_of_website).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Terms.class.getName(), terms.getComponent().getClassName());
        // The policy item passes its page id as the url extra, which Terms appends to its page
        // query.
        assertEquals("4619", terms.getStringExtra("url"));

        // Once no market activity resolves, the rate click must show a toast instead of throwing.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.rate_this_app).performClick();
        assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        shown(activity);
        assertEquals(View.VISIBLE, settingsButton.getVisibility());
    }

    @Test
    public void settingsSurvivesRecreation() {
        ActivityController<FragmentManager> controller = Robolectric.buildActivity(FragmentManager.class).setup();
        controller.get().getActionBar().getCustomView().findViewById(R.id.menu_setting).performClick();
        shown(controller.get());
        // recreate rebuilds the activity, and the restored fragment must again hide the button on
        // the new action bar.
        FragmentManager activity = controller.recreate().get();
        assertTrue(shown(activity) instanceof settings);
        View settingsButton = activity.getActionBar().getCustomView().findViewById(R.id.menu_setting);
        assertEquals(View.GONE, settingsButton.getVisibility());
        activity.onBackPressed();
        shown(activity);
        assertEquals(View.VISIBLE, settingsButton.getVisibility());
    }

    @Test
    public void policyLinkOpensTheSitePage() {
        FragmentManager activity = launch();
        activity.getActionBar().getCustomView().findViewById(R.id.menu_setting).performClick();
        shown(activity);
        activity.findViewById(R.id.privacy_of_website).performClick();
        Terms terms = Robolectric.buildActivity(Terms.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Terms sets the WebView as its content view, so it is the first child of
        // android.R.id.content.
        WebView page = (WebView) ((ViewGroup) terms.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://news-portal.example/?page_id=4613", shadowOf(page).getLastLoadedUrl());
    }
}
