package com.seltetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.lannorex.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest extends AppTest {

    @Test
    public void inventoryUpdateJobStoresTheServersInventoryAndBroadcastsTheTrackedBody() throws Exception {
        final List<Intent> tracked = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tracked.add(intent);
            }
        }, new IntentFilter("com.seltetro.sdk.ACTION_TRACK_BODY"));
        locateAt(RuntimeEnvironment.getApplication(), 52.5250, 13.3690);
        shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MINUTES);
        waitForExecutor();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(13, tracked.get(0).getIntExtra("com.seltetro.sdk.EXTRA_BODY_TYPE", 0));
        BodyTrigger trigger = (BodyTrigger) tracked.get(0).getSerializableExtra("com.seltetro.sdk.EXTRA_BODY_TRIGGER");
        assertEquals(200, trigger.httpCode);
        assertTrue(trigger.body, trigger.body.contains("52.525"));

        assertEquals(2, onExecutor(new Callable<Integer>() {
            @Override
            public Integer call() {
                return Seltetro.getInstance().getRepositories().inventory().getGeofences().size();
            }
        }).intValue());
    }

    @Test
    public void remoteSettingsJobWritesTheSdkPreferences() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.HOURS);
        waitForExecutor();

        SharedPreferencesManager preferences = new SharedPreferencesManager(app);
        assertEquals(8000, preferences.getBeaconScanDuration());
        assertEquals(180000, preferences.getDefaultGeofenceDwellDelay());
        assertEquals(1200000, preferences.getLocationsUploadInterval());
        assertEquals("rb-token-1", preferences.getRollbarToken());
        assertEquals(false, preferences.isBarometerEnabled());
    }

    @Test
    public void hitsUploadJobSendsTheStoredHitsAndClearsThem() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Near the stored geofences but inside none, so the only hit is the one made here.
        locateAt(app, 52.5200, 13.3800);
        shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MINUTES);
        waitForExecutor();
        final DataRepositories repositories = Seltetro.getInstance().getRepositories();
        onExecutor(new Callable<Object>() {
            @Override
            public Object call() {
                repositories.hits().trackGeofenceHit(app, repositories.inventory().getGeofence(501));
                return null;
            }
        });
        int hitsBefore = server.sdkHits();

        shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MINUTES);
        waitForExecutor();

        assertEquals(hitsBefore + 1, server.sdkHits());
        // The fix had no altitude or speed, so the hit sends none.
        assertFalse(server.lastSdkHit(), server.lastSdkHit().contains("altitude") || server.lastSdkHit().contains("speed"));
        assertEquals(0, SdkAccess.storedHits());
    }

    @Test
    public void approximateLocationIsBatchedAndTheLocationsUploadSendsEachFixOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        locateAt(app, 52.5200, 13.3800);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Seltetro.onRequestPermissionsResult(null, SdkHandle.PERMISSIONS_REQUEST_CODE,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(52.5210);
        moved.setLongitude(13.3810);
        moved.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(moved);
        shadowOf(Looper.getMainLooper()).idle();
        waitForExecutor();
        int hitsBefore = server.sdkHits();

        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.MINUTES);
        waitForExecutor();
        assertEquals(hitsBefore + 1, server.sdkHits());
        assertTrue(server.lastSdkHit().contains("\"trigger_type\":" + DefaultHitsRepository.TRIGGER_LOCATION));
        assertTrue(server.lastSdkHit().contains("52.521"));
    }

    static void locateAt(Application app, double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * Runs the read on the SDK's executor (Room refuses the main thread) after the work queued
     * there, running the main looper meanwhile for the callbacks that work waits for.
     */
    static <T> T onExecutor(Callable<T> read) throws Exception {
        Future<T> done = Seltetro.getInstance().getExecutor().submit(read);
        long end = System.currentTimeMillis() + 10000;
        while (!done.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return done.get(0, TimeUnit.SECONDS);
    }

    static void waitForExecutor() throws Exception {
        for (int i = 0; i < 3; i++) {
            onExecutor(new Callable<Object>() {
                @Override
                public Object call() {
                    return null;
                }
            });
        }
    }
}
