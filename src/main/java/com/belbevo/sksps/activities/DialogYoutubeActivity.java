/*
 * Shows the HTML string from the extra keyed by R.string.msg in a WebView that fills the screen,
 * with no layout resource.
 */
package com.belbevo.sksps.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.belbevo.sksps.R;

/**
 * Shows a message written in HTML (extra R.string.msg) in full.
 */
public class DialogYoutubeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // Loaded as UTF-8 text, so the HTML is shown as given.
        webView.loadData(getIntent().getStringExtra(getString(R.string.msg)), "text/html", "utf-8");
    }
}
