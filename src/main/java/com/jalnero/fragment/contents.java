/*
 * Shows a grid of one category's posts and ads fetched from the server. onCreateView reads the
 * category id, builds an empty adapter and calls getData, which shows a progress dialog, requests
 * the category's JSON and appends one item per array entry as it parses. The dialog is closed on
 * success, on failure or when the view is destroyed, and callbacks arriving after the fragment is
 * detached return early.
 */
package com.jalnero.fragment;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnero.NewAsynTask.GetJsonResponse;
import com.jalnero.NewAsynTask.Method;
import com.jalnero.NewAsynTask.OnJsonResponse;
import com.jalnero.adapters.ContentAdaapter;
import com.jalnero.classes.TypefaceUtil;
import com.jalnero.modals.ContentModal;
import com.jalnero.sknewsandmedia.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class contents extends Fragment {

    GridView gv;
    View rootView;
    Animation anim, anim1;
    Typeface font;
    private ProgressDialog prog;
    /**
     * Stays 0 when the arguments carry no category_id, since getInt defaults to 0.
     */
    int Category_id = 0;
    TextView content_title;
    ContentAdaapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tabs, container, false);
        gv = rootView.findViewById(R.id.content_grid);
        content_title = rootView.findViewById(R.id.content_title);
        TypefaceUtil.overrideFont(getActivity());
        font = TypefaceUtil.Font(getActivity());

        Bundle args = getArguments();
        // Arguments must be set before the fragment is shown, or getArguments returns null and
        // this line throws.
        Category_id = args.getInt("category_id");

        // Dashboard tiles pass the category's name, shown above the grid; the drawer passes none.
        String category_name = args.getString("category_name");
        content_title.setText(category_name);
        content_title.setVisibility(category_name == null ? View.GONE : View.VISIBLE);
        getActivity().setTitle("News Desk");
        anim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha);
        anim1 = AnimationUtils.loadAnimation(getActivity(), android.support.design.R.anim.abc_fade_out);

        // The adapter starts empty; getData adds rows to it as the response is parsed.
        adapter = new ContentAdaapter(getActivity(), Category_id);
        gv.setAdapter(adapter);
        getData();

        return rootView;
    }


    public void getData() {
        openDialog();
        // The id goes straight into the query string, so an id of 0 still sends a request.
        String url = "https://newsdesk.example/android-category/?id=" + Category_id;
        OnJsonResponse onJsonResponse = new OnJsonResponse() {
            @Override
            public void onSuccess(String result) {
                Log.d("Response", result);
                // A fragment torn down while loading already closed its dialog and has no screen.
                if (!isAdded()) return;
                closeDialog();
                int id = 0;
                String desc = "", imgUrl = "", web = "", title = "";
                boolean isAd = false;
                try {
                    final JSONObject jObj = new JSONObject(result);
                    JSONArray at = jObj.getJSONArray("Data");
                    // An empty Data array only shows the toast; the loop below then adds nothing.
                    if (at.length() == 0 || at == null) {
                        Toast.makeText(getActivity().getApplicationContext(), "Post Not Found.", Toast.LENGTH_LONG).show();
                    }
                    for (int i = 0; i < at.length(); i++) {

                        JSONObject jobj1 = at.getJSONObject(i);
                        // Each field is reset per entry so an ad never carries a previous post's
                        // id, text or title.
                        id = 0;
                        desc = "";
                        imgUrl = "";
                        web = "";
                        title = "";
                        String isAdd = jobj1.getString("isAds");
                        // isAds is upper-cased before comparing, so yes, Yes and YES all mark an
                        // ad.
                        if (isAdd.toUpperCase().equals("YES")) {
                            isAd = true;
                        } else {
                            isAd = false;
                        }

                        if (isAd) {
                            id = 0;
                            desc = "";
                            // Ads carry an image link and a web target; posts carry id, desc,
                            // image and title, and their web stays empty.
                            imgUrl = jobj1.getString("link");
                            web = jobj1.getString("web");
                            title = "";
                        } else {
                            // id arrives as a string; a non-numeric value throws
                            // NumberFormatException, which the last catch turns into the same
                            // toast, and entries added before it stay in the grid.
                            id = Integer.parseInt(jobj1.getString("id"));
                            desc = jobj1.getString("desc");
                            imgUrl = jobj1.getString("image");
                            title = jobj1.getString("title");
                        }
                        ContentModal item = new ContentModal(id, desc, imgUrl, title, isAd, web);
                        adapter.addItem(item);
                    }


                } catch (NullPointerException npe) {
                    Toast.makeText(getActivity().getApplicationContext(), "Post Not Found.", Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    Toast.makeText(getActivity().getApplicationContext(), "Post Not Found.", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                } catch (Exception e) {
                    Toast.makeText(getActivity().getApplicationContext(), "Post Not Found.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail() {
                Log.e("Error", "found");
                if (!isAdded()) return;
                Toast.makeText(getActivity(), "Fail load news Try again", Toast.LENGTH_SHORT).show();
                closeDialog();
            }
        };
        new GetJsonResponse(getActivity(), url, Method.GET, onJsonResponse).execute();

    }


    /**
     * Any exception while creating or showing the dialog is dropped, so the screen simply loads
     * without one.
     */
    public void openDialog() {
        try {
            prog = new ProgressDialog(getActivity());
            prog.setMessage("Please wait...");
            prog.setIndeterminate(false);
            prog.setCancelable(false);
            prog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Closes a progress dialog still open when the screen goes away, so it does not leak.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeDialog();
    }

    /**
     * prog is null until openDialog has run; the catch absorbs that case, so onDestroyView can
     * call this at any time.
     */
    public void closeDialog() {
        try {
            if (prog.isShowing())
                prog.dismiss();
        } catch (Exception e) {
        }
    }
}
