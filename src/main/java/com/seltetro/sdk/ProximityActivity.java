/*
 * Handles the intents the SDK raises for proximity content. Each intent, whether at launch or
 * redelivered to a running instance, is first reported as tracked when it carries a tracked
 * string. It is then dispatched by its type extra: 11 shows an HTML snippet in a full-screen
 * WebView, 12 opens a web link in another app, and 13 re-broadcasts a payload locally. Types 12
 * and 13 finish the activity at once, while type 11 stays open until the page navigates to the
 * close URL.
 */
package com.seltetro.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.nio.charset.Charset;

public class ProximityActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportTracked(getIntent());
        handleIntent(getIntent());
    }

    /**
     * Redelivered intents go through the same two steps as onCreate, so a reused instance still
     * reports and shows the new content.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        reportTracked(intent);
        handleIntent(intent);
    }

    private void reportTracked(Intent intent) {
        final String key = "com.seltetro.sdk.EXTRA_TRACKED";
        String tracked = intent.getStringExtra(key);

        // Null and empty strings are skipped, so only intents that carry a tracked value reach the
        // SDK.
        if (!TextUtils.isEmpty(tracked)) {
            SdkHandle sdkHandle = Seltetro.getInstance();
            if (sdkHandle != null) {
                sdkHandle.onProximityTracked(getApplicationContext(), tracked);
            }
        }
    }

    private void handleIntent(Intent intent) {
        // A missing type reads as 0 and falls to the default branch, which does nothing.
        int type = intent.getIntExtra("com.seltetro.sdk.EXTRA_TYPE", 0);
        switch (type) {
            // in-app HTML message
            case 11:
                String snippet = intent.getStringExtra("com.seltetro.sdk.EXTRA_SNIPPET");
                if (!TextUtils.isEmpty(snippet)) {
                    showHtml(snippet);
                }
                break;
            // redirect to a web url
            case 12:
                String redirect = intent.getStringExtra("com.seltetro.sdk.EXTRA_REDIRECT");
                // isNetworkUrl accepts only http and https URLs and rejects null, so other schemes
                // are never opened.
                if (URLUtil.isNetworkUrl(redirect)) {
                    try {
                        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirect));
                        startActivity(urlIntent);
                    } catch (ActivityNotFoundException e) {
                        SeltetroLog.d("ProximityActivity", "No activity found to open the url:" + redirect, e);
                    }
                }
                // Runs whether or not a browser was found, so the activity does not stay open
                // after a redirect.
                finish();
                break;
            // payload forwarded as a local broadcast
            case 13:
                String payload = intent.getStringExtra("com.seltetro.sdk.EXTRA_PAYLOAD");
                // Sent even when the payload is null; receivers registered with
                // LocalBroadcastManager for this action get it within the same process.
                Intent i = new Intent("com.seltetro.sdk.ACTION_PAYLOAD_RECEIVED");
                i.putExtra("com.seltetro.sdk.EXTRA_PAYLOAD", payload);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
                finish();
                break;
            default:
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showHtml(String snippet) {
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching ignores case; the page navigates to this URL to close the activity, and
                // the URL itself is never loaded.
                if ("seltetro://close".equalsIgnoreCase(url)) {
                    finish();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        setContentView(webView);
        // Base64 keeps characters such as '#' and '%' in the snippet from being read as URL syntax
        // by loadData.
        String encoded = Base64.encodeToString(snippet.getBytes(Charset.forName("UTF-8")), Base64.NO_PADDING);
        webView.loadData(encoded, "text/html; charset=utf-8", "base64");
    }
}
