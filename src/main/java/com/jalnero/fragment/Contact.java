/*
 * Shows a contact screen whose four icons each hand a fixed phone number, mail address, web
 * address or map address to another app through an Intent. Each click goes through one of the
 * helper methods, which builds the URI and starts the matching activity.
 */
package com.jalnero.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalnero.classes.TypefaceUtil;
import com.jalnero.sknewsandmedia.R;

public class Contact extends Fragment {
    View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.contact, container, false);

        // Installs the bundled font as the serif typeface before the view is returned.
        TypefaceUtil.overrideFont(getActivity());
        TypefaceUtil.FontGuj(getActivity(),"BOLD");

        rootView.findViewById(R.id.con_img_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Call("5550100123");
            }
        });

        rootView.findViewById(R.id.con_img_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              email("contact@newsdesk.example");
            }
        });

        rootView.findViewById(R.id.con_img_web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                website("www.newsdesk.example");
            }
        });

        rootView.findViewById(R.id.con_img_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map("www.google.com/maps?ll=0.0,0.0&z=16&t=m&hl=en-GB&gl=IN&mapclient=embed&q=Example+Street+1,+Example+City");
            }
        });

        return rootView;
    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialer; if no app handles it,
     * the exception is caught and the user sees nothing.
     */
    public void Call(String no) {
        try {
            String url = "tel:" + no;
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException activityException) {
        }
    }

    /**
     * The address goes into the to query parameter of a mailto URI; with no app to view it, a
     * short toast says no mail app was found.
     */
    public void email(String addr) {
        try {
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            Uri data = Uri.parse("mailto:?to=" + addr);
            testIntent.setData(data);
            startActivity(testIntent);
        } catch (ActivityNotFoundException activityException) {
            Toast.makeText(getActivity().getApplicationContext(),
                    "Email Application not found.", Toast.LENGTH_SHORT).show();
        }
    }

    public void website(String web) {
        String url = "https://" + web;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }


    /**
     * Opens the map address as an https web link, the same way website does.
     */
    public void map(String urls) {
        String url = "https://" + urls;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

}
