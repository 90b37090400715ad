/*
 * Gathers the shared preference file name, the keys kept in it, and a connectivity test.
 * getSharedP always opens the same private file, so every reader and writer of these keys shares
 * one store.
 */
package com.jalnero.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's preference file and keys, and the network check used before going online.
 */
public class Helper {

    public static final String sharedPreferencesName = "sknewsandmedia";
    public static final String shareP_GCM = "fcm_id";
    public static final String shareP_TOKEN_REG = "token_registered";
    public static final String shareP_EMAIL = "email";

    public static SharedPreferences getSharedP(Context context) {
        return context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
    }

    /**
     * True only for a connected active network; GetJsonResponse checks the network through it too.
     */
    public static boolean checkInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, and the null check turns that
        // into false instead of a crash.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
