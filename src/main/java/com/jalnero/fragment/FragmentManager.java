/*
 * Hosts the app's main screen: a custom header in the action bar, a navigation drawer with an
 * expandable list of news sections, and one content frame whose fragment displayView swaps.
 * loadData builds the group titles and their child lists in a fixed order, and both click
 * listeners pass list positions straight to displayView, which maps them to a screen or to a
 * numeric category id for the contents fragment. On start it also registers the Firebase messaging
 * token with the server once, and opens a post directly when the launching Intent carries post and
 * category ids.
 */
package com.jalnero.fragment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jalnero.NewAsynTask.GetJsonResponse;
import com.jalnero.NewAsynTask.Method;
import com.jalnero.NewAsynTask.OnJsonResponse;
import com.jalnero.NewAsynTask.PostPrams;
import com.jalnero.adapters.ExpandableDrawerAdapter;
import com.jalnero.classes.Helper;
import com.jalnero.sknewsandmedia.GoogleSignInScreen;
import com.jalnero.sknewsandmedia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentManager extends FragmentActivity {
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    ExpandableListView mDrawerList;

    /**
     * Group titles in drawer order; a title's index is the group position displayView switches on,
     * so reordering this list changes which screen each group opens.
     */
    public List<String> listtab;
    /**
     * Child titles keyed by group title; every group without children maps to the same shared
     * empty list.
     */
    public HashMap<String, List<String>> hashmaplisttab;

    ExpandableDrawerAdapter adapter;
    /**
     * The inflated action-bar header, kept so displayView can reach its settings button and pass
     * it to the settings fragment.
     */
    View cView;
    /**
     * Holds the signed-in email, the stored messaging token and the token-registered flag.
     */
    SharedPreferences sharedPreferences;

    ImageButton btn_settings;

    @SuppressLint({"NewApi", "InflateParams"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_manager);
        // Preferences must be loaded before registerToken reads them further down.
        sharedPreferences = Helper.getSharedP(this);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        // setDisplayOptions replaces every display flag at once, so after this only the custom
        // view stays on, whatever the setters above chose.
        actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
        @SuppressLint("ServiceCast") LayoutInflater mInflater = getLayoutInflater();
        cView = mInflater.inflate(R.layout.header, null);
        actionBar.setCustomView(cView);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.expandablelist_slidermenu);
        registerToken();
        ImageButton btn = cView.findViewById(R.id.slideMenuButton);
        ImageButton logout = cView.findViewById(R.id.menu_logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only ends this activity; this listener clears nothing from preferences.
                finish();
            }
        });
        btn_settings = cView.findViewById(R.id.menu_setting);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });
        btn_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pair -1, -1 is what displayView treats as the settings screen.
                displayView(-1, -1);
            }
        });
        // listtab and hashmaplisttab must be filled before the adapter is built from them.
        loadData();
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        adapter = new ExpandableDrawerAdapter(this, listtab, hashmaplisttab);
        mDrawerList.setAdapter(adapter);
        // When the Intent carries post_id and category_id as numeric strings, a post fragment
        // opens with them as ints; missing extras make getExtras return null or parseInt throw,
        // and both land in the catch.
        try {
            Bundle b = getIntent().getExtras();
            Bundle sent_id = new Bundle();
            int pid = Integer.parseInt(b.getString("post_id"));
            int cid = Integer.parseInt(b.getString("category_id"));
            sent_id.putInt("post_id", pid);
            sent_id.putInt("category_id", cid);
            Fragment fragment = new post();
            fragment.setArguments(sent_id);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
        } catch (Exception e) {
            // On a fresh start the dashboard is shown; after recreation the fragment manager
            // restores the earlier fragment, so adding one here would stack a second.
            if (savedInstanceState == null) {
                displayView(0, 0);
            }
        }
        // A child tap passes its group and child index, so group 6, child 1 makes displayView set
        // category 131.
        mDrawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                displayView(groupPosition, childPosition);
                return true;
            }
        });
        mDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // A group with children first collapses every other expanded group, so at most one
                // stays open, then toggles itself. Groups with an empty list only navigate.
                if (hashmaplisttab.get(listtab.get(groupPosition)).size() != 0) {//closing other expanded group
                    for (int k = 0; k < listtab.size(); k++) {
                        if (k != groupPosition && parent.isGroupExpanded(k)) {
                            parent.collapseGroup(k);
                        }
                    }

                    if (parent.isGroupExpanded(groupPosition)) {
                        parent.collapseGroup(groupPosition);
                    } else {
                        parent.expandGroup(groupPosition);
                    }

                }
                // Home opens the dashboard; any other group passes -999 so displayView uses the
                // group's own id rather than a child's, for example group 5 gives 110.
                if (groupPosition == 0) {
                    displayView(0, 0);
                } else {
                    displayView(groupPosition,-999);
                }
                // Returning true consumes the click, so the list's default expand or collapse does
                // not run on top of the manual toggle above.
                return true;
            }
        });

    }

    /**
     * Titles come from string resources in the order displayView expects: 0 is home, 12 is
     * contact, and groups 5 to 9 and 11 have children. Each child list's order matches the child
     * positions displayView checks for that group.
     */
    public void loadData() {
        listtab = new ArrayList<>();
        hashmaplisttab = new HashMap<>();
        listtab.add(getResources().getString(R.string.home));
        listtab.add(getResources().getString(R.string.gujarat));
        listtab.add(getResources().getString(R.string.saurastra));
        listtab.add(getResources().getString(R.string.national));
        listtab.add(getResources().getString(R.string.international));

        listtab.add(getResources().getString(R.string.business));
        List<String> business = new ArrayList<String>();
        business.add(getResources().getString(R.string.commodity));
        business.add(getResources().getString(R.string.corporate));

        listtab.add(getResources().getString(R.string.sports));
        List<String> sports = new ArrayList<String>();
        sports.add(getResources().getString(R.string.cricket));
        sports.add(getResources().getString(R.string.football));
        sports.add(getResources().getString(R.string.hockey));
        sports.add(getResources().getString(R.string.tennis));

        listtab.add(getResources().getString(R.string.manoranjan));
        List<String> manoranjan = new ArrayList<String>();
        manoranjan.add(getResources().getString(R.string.mano_bolly));
        manoranjan.add(getResources().getString(R.string.mano_holly));
        manoranjan.add(getResources().getString(R.string.mano_dholly));
        manoranjan.add(getResources().getString(R.string.mano_tele));
        manoranjan.add(getResources().getString(R.string.mano_jocks));

        listtab.add(getResources().getString(R.string.dharmik));
        List<String> dharmik = new ArrayList<String>();
        dharmik.add(getResources().getString(R.string.panchang));
        dharmik.add(getResources().getString(R.string.tithi));
        dharmik.add(getResources().getString(R.string.astrology));


        listtab.add(getResources().getString(R.string.pictures));
        List<String> pictures = new ArrayList<String>();
        pictures.add(getResources().getString(R.string.hot_pictures));
        pictures.add(getResources().getString(R.string.filmstar));
        pictures.add(getResources().getString(R.string.dharmik));
        pictures.add(getResources().getString(R.string.selibrity));

        listtab.add(getResources().getString(R.string.videos));
        listtab.add(getResources().getString(R.string.nokha_anokha));

        List<String> nokha_anokha = new ArrayList<String>();
        nokha_anokha.add(getResources().getString(R.string.na_sp));
        nokha_anokha.add(getResources().getString(R.string.na_dev));
        nokha_anokha.add(getResources().getString(R.string.na_hari));


        listtab.add(getResources().getString(R.string.contact_us));

        // Shared by every childless group; onGroupClick reads its size of 0 and skips the expand
        // and collapse step.
        List<String> home = new ArrayList<String>();


        // Keys are the title texts, so two groups whose titles were equal would share one entry.
        hashmaplisttab.put(listtab.get(0), home); //home
        hashmaplisttab.put(listtab.get(1), home); //guj
        hashmaplisttab.put(listtab.get(2), home); //sau
        hashmaplisttab.put(listtab.get(3), home); //natio
        hashmaplisttab.put(listtab.get(4), home); //int

        hashmaplisttab.put(listtab.get(5), business); // b
        hashmaplisttab.put(listtab.get(6), sports); // s
        hashmaplisttab.put(listtab.get(7), manoranjan);//man
        hashmaplisttab.put(listtab.get(8), dharmik);// dharm
        hashmaplisttab.put(listtab.get(9), pictures); // p
        hashmaplisttab.put(listtab.get(10), home); //v
        hashmaplisttab.put(listtab.get(11), nokha_anokha);//nokha anokha
        hashmaplisttab.put(listtab.get(12), home); //con
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with nothing inflated shows an options menu that has no items.
        return true;
    }

    /**
     * Routes to sign-in when no email is saved, otherwise starts a fresh FragmentManager; both
     * paths then finish this instance.
     */
    public void next() {
        final boolean isnet = Helper.checkInternet(this);
        if (isnet) {
            if (sharedPreferences.getString(Helper.shareP_EMAIL, "").equals("")) {
                startActivity(new Intent(this, GoogleSignInScreen.class));
                Log.e("FCM_ID", sharedPreferences.getString(Helper.shareP_GCM, ""));
                finish();
            } else {
                // The new instance reruns onCreate, including registerToken.
                startActivity(new Intent(this, FragmentManager.class));
                Log.e("FCM_ID", sharedPreferences.getString(Helper.shareP_GCM, ""));
                System.out.println("FCM_ID : " + sharedPreferences.getString(Helper.shareP_GCM, ""));
                finish();
            }
        } else {
            // The dialog can only be closed through its button, which calls next again, so the
            // check repeats until a connection is found.
            new AlertDialog.Builder(this)
                    .setTitle("No Internet Connection")
                    .setCancelable(false)
                    .setMessage("Please connect to the internet")
                    .setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            next();
                        }
                    })
                    .show();

        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @SuppressLint("InlinedApi")
    private void displayView(int g_pos, int position) {
        Fragment fragment = null;
        // Groups 1 to 4 and 10 ignore position; a pair no branch matches, such as group 5 with
        // child 2, leaves the id at 0, and contents still requests it.
        int st_id = 0;
        if (g_pos == -1) { //settings
            if (position == -1) {
                // Settings with any position other than -1 leaves fragment null, so nothing below
                // runs.
                fragment = new settings(cView);
            }
        } else if (g_pos == 12) { //contact us
            fragment = new Contact();
        } else if (g_pos == 0) {//home
            fragment = new dashboardFreg();
        } else {

            if (g_pos == 1) { //gujarat
                st_id = 118;
            } else if (g_pos == 2) { //saurashtra
                st_id = 149;
            } else if (g_pos == 3) { //national
                st_id = 113;
            } else if (g_pos == 4) { //international
                st_id = 114;
            } else if (g_pos == 5) { //Business

                if (position == -999) {
                    st_id = 110;
                } else if (position == 0) {
                    st_id = 128; //commodity
                } else if (position == 1) {
                    st_id = 129; //Corporate
                }

            } else if (g_pos == 6) { //sports
                // This check stands apart from the chain below, but -999 matches none of those
                // branches, so 111 is kept.
                if (position == -999) {
                    st_id = 111;
                }
                if (position == 0) {
                    st_id = 130; //cricket
                } else if (position == 1) {
                    st_id = 131; //football
                } else if (position == 2) {
                    st_id = 150; //hockey
                } else if (position == 3) {
                    st_id = 132; //tennis
                }

            } else if (g_pos == 7) { //manoranjan
                if (position == -999) {
                    st_id = 112;
                } else if (position == 0) {
                    st_id = 138; //bolly
                } else if (position == 1) {
                    st_id = 139; //holly
                } else if (position == 2) {
                    st_id = 152; //dholly
                } else if (position == 3) {
                    st_id = 148; //tele
                } else if (position == 4) {
                    st_id = 117; //jokes
                }

            } else if (g_pos == 8) {//dharmik
                if (position == -999) {
                    st_id = 145;
                } else if (position == 0) {
                    st_id = 146; //Panchang
                } else if (position == 1) {
                    st_id = 151;//tithi
                } else if (position == 2) {
                    st_id = 116; //astrology
                }

            } else if (g_pos == 9) { //pictures
                if (position == -999) {
                    st_id = 154;
                } else if (position == 0) {
                    st_id = 147;
                } else if (position == 1) {
                    st_id = 155; //filmstar
                } else if (position == 2) {
                    st_id = 157; //dharmik
                } else if (position == 3) {
                    st_id = 156; //celeb
                }

            } else if (g_pos == 10) { //videos
                st_id = 153;
            } else if (g_pos == 11) { //nokha anokha
                if (position == -999) {
                    st_id = 159;
                } else if (position == 0) {
                    st_id = 160; //sp
                } else if (position == 1) {
                    st_id = 161; // dev
                } else if (position == 2) {
                    st_id = 162;// hari
                }

            }
            // contents reads category_id with getInt; no category_name is put, so its title stays
            // hidden.
            fragment = new contents();
            Bundle sent_id = new Bundle();
            sent_id.putInt("category_id", st_id);
            fragment.setArguments(sent_id);

        }
        if (fragment != null) {
            // update the main content by replacing fragments
            if (g_pos == 0) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment).commit();

            } else {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .addToBackStack("tag").commit();
            }
            // The highlight and scroll always go to row 0, whichever row was tapped.
            mDrawerList.setItemChecked(0, true);
            mDrawerList.setSelection(0);

            mDrawerLayout.closeDrawer(Gravity.START);
            if (g_pos != -1) {
                // Any screen but settings shows the header's settings button.
                ImageButton btn = cView.findViewById(R.id.menu_setting);
                btn.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Runs only while the stored flag is NO, its default when unset. With a non-empty token it
     * posts the saved email and the token, and a result of OK stores YES so later launches skip
     * this. A null or empty token, a failed request or any other result leaves NO, so the next
     * onCreate tries again.
     */
    public void registerToken() {
        if (sharedPreferences.getString(Helper.shareP_TOKEN_REG, "NO").equals("NO")) {

            String fcmToken = FirebaseInstanceId.getInstance().getToken();
            Log.e("TOKEN", "-" + fcmToken);
            if (fcmToken != null && !fcmToken.equals("")) {
                List<PostPrams> list = new ArrayList<PostPrams>();
                list.add(PostPrams.NewPair("Email", sharedPreferences.getString(Helper.shareP_EMAIL, "")));
                list.add(PostPrams.NewPair("Fcm_Id", fcmToken));
                String url = "https://newsdesk.example/android_login_fcm.php";
                OnJsonResponse onJsonResponse = new OnJsonResponse() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // A body that is not JSON or lacks a result key throws JSONException,
                            // which is only logged and leaves the flag at NO.
                            final JSONObject jObj = new JSONObject(result);
                            String res = jObj.getString("result");
                            if (res.equals("OK")) {
                                Log.e("TOKEN", "REGISTER SUCCESSFULLY AT SERVER");
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString(Helper.shareP_TOKEN_REG, "YES");
                                // commit writes synchronously, so the flag is saved before the
                                // callback returns.
                                editor.commit();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                };
                new GetJsonResponse(this, url, Method.POST, onJsonResponse, list).execute();
            }
        }
    }
}
