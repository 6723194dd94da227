/*
 * Hosts a web-based offer wall for the signed-in user inside OfferwallActivity. onCreate closes
 * the host activity when no user is logged in. onViewCreated installs the fragment's toolbar as
 * the activity's action bar, enables JavaScript and loads the offer wall page with the user's id
 * appended. A WebViewClient watches each navigation for the thank-you address, and myOnKeyDown
 * lets the host step back through the page history before leaving the screen.
 */
package com.lannorex.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lannorex.OfferwallActivity;
import com.lannorex.application.LannorexApp;
import com.lannorex.utils.AppConstants;
import com.lannorex.utils.RestManager;

import normevik.com.R;

public class OfferwallFragment extends Fragment {


    Toolbar mToolbar;
    WebView mWebView;
    RestManager mRestManager;

    public OfferwallFragment() {
        // Required empty public constructor
    }

    public static OfferwallFragment newInstance() {
        OfferwallFragment fragment = new OfferwallFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_offerwall, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the two menu callbacks below run; they replace whatever items the host put in
        // the bar with the blank menu.
        setHasOptionsMenu(true);
        mRestManager = new RestManager();
        // A user without a session is sent out by closing the whole host activity, not just this
        // fragment.
        if (!LannorexApp.getInstance().isUserLoggedIn()) {
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mWebView = (WebView) view.findViewById(R.id.webview);

        ((OfferwallActivity) getActivity()).setSupportActionBar(mToolbar);
        final ActionBar actionBar = ((OfferwallActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        mWebView.getSettings().setJavaScriptEnabled(true);

        // Resolved once, so every navigation is compared against the same full address.
        final String thankyouUlr = AppConstants.serverUrl(getString(R.string.offerwall_thank_youlink));
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Compared as whole strings, so the navigated URL must equal the resolved address
                // character for character.
                if (TextUtils.equals(url, thankyouUlr)) {
                    Toast.makeText(getContext(), "finish offer wall", Toast.LENGTH_SHORT).show();
                }
                // Returns the default decision, so after the toast the WebView still goes on to
                // load the thank-you page itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        // The user id is joined straight onto the end of the offer wall address; for id 42 the
        // request is that address followed by "42".
        mWebView.loadUrl(AppConstants.serverUrl(getString(R.string.offerwall_link)) + LannorexApp.getInstance().getUserSession().getUserModel().getId());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Cleared in both menu callbacks so that items added by the activity or other fragments do
        // not stay in the bar.
        menu.clear();
        inflater.inflate(R.menu.blank_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        getActivity().getMenuInflater().inflate(R.menu.blank_menu, menu);
    }

    /**
     * Back handling called by the host: steps back in the web history while there is one, and only
     * then uses the activity's normal back behaviour.
     */
    public void myOnKeyDown(int keyCode) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            getActivity().onBackPressed();
        }
    }
}
