package com.seltetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lannorex.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProximityActivityTest extends AppTest {

    private static Intent proximity(int type, String extra, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), ProximityActivity.class)
                .putExtra("com.seltetro.sdk.EXTRA_TYPE", type).putExtra(extra, value)
                .putExtra("com.seltetro.sdk.EXTRA_TRACKED", "promo-" + type);
    }

    @Test
    public void aProximityShowsItsPayloadAndIsReportedAsTracked() throws Exception {
        ProximityActivity html = Robolectric.buildActivity(ProximityActivity.class,
                proximity(11, "com.seltetro.sdk.EXTRA_SNIPPET", "<h1>10% off today</h1>")).setup().get();
        WebView web = (WebView) ((ViewGroup) html.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("<h1>10% off today</h1>", new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT), "UTF-8"));
        SdkJobsTest.waitForExecutor();
        assertEquals(1, SdkAccess.storedHits());

        ProximityActivity redirect = Robolectric.buildActivity(ProximityActivity.class,
                proximity(12, "com.seltetro.sdk.EXTRA_REDIRECT", "https://shop.example/deal")).setup().get();
        assertEquals("https://shop.example/deal", shadowOf(redirect).getNextStartedActivity().getDataString());
        assertTrue(redirect.isFinishing());

        final List<String> payloads = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                payloads.add(intent.getStringExtra("com.seltetro.sdk.EXTRA_PAYLOAD"));
            }
        }, new IntentFilter("com.seltetro.sdk.ACTION_PAYLOAD_RECEIVED"));
        ProximityActivity payload = Robolectric.buildActivity(ProximityActivity.class,
                proximity(13, "com.seltetro.sdk.EXTRA_PAYLOAD", "{\"coupon\":\"A1\"}")).setup().get();
        assertEquals("{\"coupon\":\"A1\"}", payloads.get(0));
        assertTrue(payload.isFinishing());
        SdkJobsTest.waitForExecutor();
        assertEquals(3, SdkAccess.storedHits());
    }
}
