package com.jalnero.NewAsynTask;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.jalnero.classes.Helper;

import java.util.List;

public class GetJsonResponse extends AsyncTask<Void, Void, String> {
    String TAG = "GetJsonResponse";
    String final_url;
    Context context;
    String url;
    int method;
    OnJsonResponse listener;
    List<PostPrams> postPrams = null;

    public GetJsonResponse(Context context, String url, int method, OnJsonResponse callback) {
        this.url = url;
        this.listener = callback;
        this.method = method;
        this.context = context;
    }

    public GetJsonResponse(Context context, String url, int method, OnJsonResponse callback, List<PostPrams> postPrams) {
        this.url = url;
        this.listener = callback;
        this.postPrams = postPrams;
        this.method = method;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // A POST needs a parameter list, and only the five-argument constructor sets one. The
        // cancel reports the failure through onCancelled.
        if (method == Method.POST && postPrams == null) {
            Log.e(TAG, "null pointer exception - empty post params");
            cancel(true);
        } else if (!isNetworkAvailable()) {
            // Showing this dialog needs an Activity context; the task is still cancelled
            // afterwards, so the listener's onFail runs as well.
            new AlertDialog.Builder(context)
                    .setMessage("No internet connection :(")
                    .setPositiveButton("OK", null)
                    .setNeutralButton("Setting", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent settingsIntent = new Intent();
                            // NEW_TASK lets the settings screen start even when context is not an
                            // Activity.
                            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            settingsIntent.setAction(Settings.ACTION_DATA_ROAMING_SETTINGS);
                            context.startActivity(settingsIntent);
                        }
                    })
                    .show();
            cancel(true);
        } else {
            // Only spaces are encoded, so "news list" becomes "news%20list" and every other
            // character passes through unchanged.
            final_url = url.replaceAll(" ", "%20");

            if (!final_url.contains("https://") && !final_url.contains("http://")) {
                Log.e(TAG, "Invalid URL - make sure url start with http or https ex:http://apiurl.com");
                cancel(true);
            }
        }
    }

    @Override
    protected String doInBackground(Void... arg0) {

        Log.e("URL", final_url);

        String jsonStr = null;
        if (method == Method.GET) {
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            jsonStr = sh.makeServiceCall(final_url).trim();
        } else if (method == Method.POST) {
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            jsonStr = sh.makeServiceCallPost(url, postPrams).trim();
        } else {
            // Any method value other than POST or GET leaves jsonStr null, which onPostExecute
            // treats as a failure.
            Log.e(TAG, "Call invalid method");
        }

        return jsonStr;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The result counts as a failure when it is null, the literal "error" or empty; any other
        // text, even text that is not valid JSON, goes to onSuccess.
        Log.e(TAG, "jsonResponse - " + result);

        // Check JSon Response
        if (result == null) {
            listener.onFail();
        } else if (result.equals("error") || result.equals("")) {
            listener.onFail();
        } else {//ok
            listener.onSuccess(result);
        }
    }

    /**
     * After a cancel, Android calls this instead of onPostExecute, so each run ends in exactly one
     * listener callback.
     */
    @Override
    protected void onCancelled() {
        listener.onFail();
    }

    // Network Check
    private boolean isNetworkAvailable() {
        return Helper.checkInternet(context);
    }
}
