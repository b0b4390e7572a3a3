/*
 * Displays the privacy policy page bundled in the app's assets in a WebView, with ISO-8859-1 as
 * the page's default text encoding.
 */
package com.selrezo.rmclub.more;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.MyBaseActivity;

public class PrivacyPolicyActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        WebView wv = findViewById(R.id.webview);
        WebSettings webSettings = wv.getSettings();
        // The default encoding applies only when the page itself declares no charset.
        webSettings.setDefaultTextEncodingName("ISO-8859-1");

        wv.loadUrl("file:///android_asset/privacy_policy.html");
    }

}
