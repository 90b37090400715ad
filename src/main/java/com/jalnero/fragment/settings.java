/*
 * Shows settings: a notification toggle saved in preferences, actions to rate and share the app,
 * and two pages opened in Terms. While this screen is visible it hides the action bar's
 * menu_setting item, and it shows that item again in onDetach. The action bar view comes from the
 * constructor or, failing that, from the activity. The toggle starts from isNotifyOn in the
 * private _NOTIFY_ preferences, which defaults to true when unset, and writes every change back at
 * once.
 */
package com.jalnero.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jalnero.classes.TypefaceUtil;
import com.jalnero.sknewsandmedia.R;
import com.jalnero.sknewsandmedia.Terms;

public class settings extends Fragment {

    View rootView, action_view;
    Typeface font;
    SharedPreferences pref;
    SharedPreferences.Editor edit;

    /**
     * Used when the system recreates the fragment. action_view stays null until onCreateView takes
     * the action bar's custom view.
     */
    public settings() {

    }

    /**
     * Gives onCreateView and onDetach the action bar view to toggle. The lint suppression is there
     * because a fragment recreated by the system uses the no-argument constructor instead.
     */
    @SuppressLint("ValidFragment")
    public settings(View action_view) {
        this.action_view = action_view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Undoes the GONE set in onCreateView, so the settings entry returns when this screen
        // leaves.
        action_view.findViewById(R.id.menu_setting)
                .setVisibility(View.VISIBLE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.settings, container, false);

        TypefaceUtil.overrideFont(getActivity());

        font = TypefaceUtil.FontGuj(getActivity(),"");

        ToggleButton toggle = rootView
                .findViewById(R.id.notification_on_off);

        // MODE_PRIVATE is the Context constant, reached here through the activity instance. From
        // this fragment, only isNotifyOn is read or written in this file.
        pref = getActivity().getSharedPreferences("_NOTIFY_",
                getActivity().MODE_PRIVATE);

        // setChecked runs before the listener below is attached, so restoring the saved state
        // writes nothing and shows no toast.
        toggle.setChecked(pref.getBoolean("isNotifyOn", true));

        if (action_view == null)
            action_view = getActivity().getActionBar().getCustomView();
        action_view.findViewById(R.id.menu_setting)
                .setVisibility(View.GONE);

        TextView rt = rootView.findViewById(R.id.rate_this_app);
        TextView sa = rootView.findViewById(R.id.share_this_app);
        TextView pw = rootView.findViewById(R.id.plicy_of_website);
        TextView pw1 = rootView
                .findViewById(R.id.privacy_of_website);

        TextView t = rootView.findViewById(R.id.noti_textview);
        TextView t1 = rootView.findViewById(R.id.header_tv);

        t.setTypeface(font);
        t1.setTypeface(font);
        rt.setTypeface(font);
        sa.setTypeface(font);

        pw.setTypeface(font);
        pw1.setTypeface(font);

        rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Rate(rootView);

            }
        });

        sa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        pw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(), Terms.class);
                Bundle b = new Bundle();
                // Terms receives a fixed value under the url key. The other link differs only in
                // the value it sends.
                b.putString("url", "4619");
                i.putExtras(b);
                startActivity(i);
            }
        });

        pw1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(), Terms.class);
                Bundle b = new Bundle();
                b.putString("url", "4613");
                i.putExtras(b);
                startActivity(i);
            }
        });

        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Both branches save the new state with commit, which writes before returning,
                // then confirm it with a long toast.
                if (isChecked) {

                    edit = pref.edit();

                    edit.putBoolean("isNotifyOn", true);

                    edit.commit();

                    Toast.makeText(getActivity().getApplicationContext(),
                            "Notification on", Toast.LENGTH_LONG).show();
                } else {

                    edit = pref.edit();

                    edit.putBoolean("isNotifyOn", false);

                    edit.commit();

                    Toast.makeText(getActivity().getApplicationContext(),
                            "Notification off", Toast.LENGTH_LONG).show();
                }
            }
        });

        return rootView;
    }

    public void shareApp() {
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        // The share text ends with a store listing address built from this app's own package name,
        // so it matches whatever package is installed.
        i.putExtra(Intent.EXTRA_TEXT,"Metro Chronicle Download App:- https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        startActivity(i);
    }

    public void Rate(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A market: URI needs a store app to handle it. When none is present, tryStartActivity
        // returns false.
        intent.setData(Uri.parse("market://details?id="
                + getActivity().getPackageName()));

        if (!tryStartActivity(intent)) {
            Toast.makeText(getActivity(),
                    "Could not open Android market, please install the market app.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only ActivityNotFoundException is caught. true means the intent was handed to another app,
     * not that the page actually opened.
     */
    private boolean tryStartActivity(Intent aIntent) {
        try {
            startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e) {
        }
        return false;
    }
}
