/*
 * Receives Firebase instance-ID token refreshes and stores each new token in the app's private
 * shared preferences under Helper.shareP_GCM, where other code can read it.
 */
package com.jalnero.FCM;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.jalnero.classes.Helper;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    SharedPreferences sharedPreferences;

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("New Token", "Reg : " + refreshedToken);
        registerToken(refreshedToken);
    }

    private void registerToken(String tok) {

        sharedPreferences = getSharedPreferences(Helper.sharedPreferencesName, MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(Helper.shareP_GCM, tok);
        // commit writes synchronously, so the token is saved before onTokenRefresh returns.
        edit.commit();
    }
}
