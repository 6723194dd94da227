/*
 * Shows the settings screen, with rows that open the privacy policy, terms and website in a
 * browser and a row that starts a feedback email. Every row tap, and the toolbar's back arrow,
 * first calls AppConstants.showPopupAds. An analytics event is sent when the screen is created and
 * another each time feedback is chosen, both through the application's shared Tracker.
 */
package com.lannorex;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lannorex.application.LannorexApp;
import com.lannorex.utils.AppConstants;

import normevik.com.R;

public class Settings extends AppCompatActivity {

    /**
     * Holds the feedback row; the other rows are looked up and wired inside setUpViews.
     */
    RelativeLayout feed_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setUpViews();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Settings");
        // Called after setSupportActionBar and setTitle so it applies to the toolbar as already
        // configured.
        AppConstants.ChangeToolbarText(toolbar,getApplicationContext());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.showPopupAds(Settings.this);
                onBackPressed();
            }
        });

        feed_back = (RelativeLayout) findViewById(R.id.txt_send_feedback);

        // Obtain the shared Tracker instance.
         Tracker mTracker = ((LannorexApp) getApplication()).tracker();

        // Sent in onCreate, so the event fires again whenever the activity is recreated, for
        // example on rotation.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Su")
                .setAction("Settings")
                .setLabel("Settings")
                .build());

        feed_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AppConstants.showPopupAds(Settings.this);
                // The given text becomes the email body; recipient and subject are not taken from
                // this call.
                sendEmail(Settings.this,"Feedback for the Examplo app");

                // Build and send an Event.
                Tracker mTracker = ((LannorexApp) getApplication()).tracker();
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Su")
                        .setAction("Feedback")
                        .setLabel("Feedback for App")
                        .build());


            }
        });


    }



    /**
     * ACTION_SENDTO with a mailto URI matches only email apps, and the body travels in EXTRA_TEXT.
     * When no email app is installed, the ActivityNotFoundException is caught and a toast is shown
     * instead. The caller here passes the activity itself as the context.
     */
    public static void sendEmail(Context context, String body) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "team@examplo.example", null));
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            context.startActivity(sendIntent);
        }
        catch (ActivityNotFoundException ex){
            Toast.makeText(context, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wires the three link rows, each of which shows the popup ad and then opens a fixed web
     * address with ACTION_VIEW.
     */
    private void setUpViews() {
        RelativeLayout privacy = (RelativeLayout) findViewById(R.id.txt_privacy_policy);
        RelativeLayout terms = (RelativeLayout) findViewById(R.id.terms);
        RelativeLayout visit = (RelativeLayout) findViewById(R.id.visit);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.showPopupAds(Settings.this);
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://examplo.example/privacy-policy"));
                startActivity(intent);
            }
        });

        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.showPopupAds(Settings.this);
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://examplo.example/terms-of-service"));
                startActivity(intent);
            }
        });

        visit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.showPopupAds(Settings.this);
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://examplo.example"));
                startActivity(intent);
            }
        });
    }
}
