/*
 * Opens a full-screen WebView on the site page whose id the caller passes in.
 */
package com.jalnero.sknewsandmedia;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.jalnero.NewAsynTask.URLs;

/**
 * Shows one page of the web site; its page id arrives as the string extra "url".
 */
public class Terms extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // The id is appended without encoding. If the extra is missing, the page id becomes the
        // text "null".
        webView.loadUrl(URLs.WEBURL + "?page_id=" + getIntent().getStringExtra("url"));
    }
}
