/*
 * Shows a dashboard of six category tiles and, on a tap, swaps the shared content_frame container
 * for a contents fragment. onCreateView inflates the layout, applies the app font, sets the
 * activity title and binds each tile to view with a fixed category number and a label from string
 * resources. view packs both values into the new fragment's arguments and performs the replace.
 */
package com.jalnero.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnero.classes.TypefaceUtil;
import com.jalnero.sknewsandmedia.R;

public class dashboardFreg extends Fragment {

    View rootView;
    Typeface font;

    public dashboardFreg() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching here would add it twice.
        rootView = inflater.inflate(R.layout.dashboard, container, false);
        TypefaceUtil.overrideFont(getActivity());

        font = TypefaceUtil.Font(getActivity());


        getActivity().setTitle("Metro Chronicle");


        rootView.findViewById(R.id.main_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tile passes its own fixed number and label, and view stores them under
                // category_id and category_name for the next screen.
                view(136, getActivity().getResources().getString(R.string.top_news));
            }
        });

        rootView.findViewById(R.id.main_gujarat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                view(118, getActivity().getResources().getString(R.string.gujarat));


            }
        });


        rootView.findViewById(R.id.main_saurastra).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                view(149, getActivity().getResources().getString(R.string.saurastra));


            }
        });
        rootView.findViewById(R.id.main_international).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                view(114, getActivity().getResources().getString(R.string.international));


            }
        });
        rootView.findViewById(R.id.main_business).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                view(110, getActivity().getResources().getString(R.string.business));


            }
        });
        rootView.findViewById(R.id.main_sports).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                view(111, getActivity().getResources().getString(R.string.sports));

            }
        });

        return rootView;
    }

    /**
     * Builds the argument bundle, then replaces whatever fragment sits in content_frame.
     * addToBackStack lets the back key undo the replace and return to this dashboard. commit only
     * schedules the transaction, so the swap happens on a later main-thread pass, not inside this
     * call.
     */
    public void view(int id, String name) {
        Bundle sent_id = new Bundle();
        sent_id.putInt("category_id", id);

        sent_id.putString("category_name", name);


        Fragment fragment = new contents();
        fragment.setArguments(sent_id);

        FragmentTransaction transaction = getActivity()
                .getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.addToBackStack("tag");
        transaction.commit();

    }
}
