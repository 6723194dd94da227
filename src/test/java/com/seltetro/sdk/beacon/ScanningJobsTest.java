package com.seltetro.sdk.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.lannorex.AppTest;
import com.seltetro.sdk.SdkAccess;
import com.seltetro.sdk.StoredBeacon;
import com.seltetro.sdk.StoredGeofence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScanningJobsTest extends AppTest {

    private static final List<Intent> BROADCASTS = new ArrayList<>();

    private static Application start(double latitude, double longitude) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkAccess.locateAt(app, latitude, longitude);
        for (String action : new String[]{"com.seltetro.sdk.geofence.ACTION_GEOFENCE_HIT", "com.seltetro.sdk.beacon.ACTION_BEACON_HIT"}) {
            LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    BROADCASTS.add(intent);
                }
            }, new IntentFilter(action));
        }
        BROADCASTS.clear();
        shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MINUTES);
        SdkAccess.waitForExecutor();
        return app;
    }

    @Test
    public void storedGeofencesAreWatchedAndTheirTransitionsRecorded() throws Exception {
        Application app = start(52.5250, 13.3690);
        SdkAccess.waitForExecutor();
        StoredGeofence station = SdkAccess.onExecutor(() -> SdkAccess.repositories().inventory().getGeofence(501));
        assertTrue(station.state.getProximityStatus() != 0);
        assertEquals("com.seltetro.sdk.geofence.ACTION_GEOFENCE_HIT", BROADCASTS.get(0).getAction());
        int hits = SdkAccess.storedHits();
        assertTrue(hits >= 1);
        int updates = requests("/events");
        int broadcasts = BROADCASTS.size();

        // Out of the station's geofence, still inside the wake-up area.
        moveTo(app, 52.5200, 13.3800);
        StoredGeofence left = SdkAccess.onExecutor(() -> SdkAccess.repositories().inventory().getGeofence(501));
        assertTrue(left.state.getLastEvent() != station.state.getLastEvent());
        assertTrue(BROADCASTS.size() > broadcasts);
        assertTrue(SdkAccess.storedHits() > hits);
        assertEquals(updates, requests("/events"));

        // Leaving the wake-up area fetches the inventory for the new place, where the station is not.
        moveTo(app, 52.60, 13.50);
        waitUntil(() -> requests("/events") > updates);
        SdkAccess.waitForExecutor();
        assertEquals(null, SdkAccess.onExecutor(() -> SdkAccess.repositories().inventory().getGeofence(501)));
    }

    private static void moveTo(Application app, double latitude, double longitude) throws Exception {
        Location place = new Location(LocationManager.GPS_PROVIDER);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        place.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(place);
        shadowOf(Looper.getMainLooper()).idle();
        SdkAccess.waitForExecutor();
    }

    private static ScanResult scan(byte[] record) throws Exception {
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"),
                (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) record),
                -65, System.nanoTime());
    }

    private static void deliverScan(Application app, ScanResult... results) throws Exception {
        ArrayList<ScanResult> list = new ArrayList<>();
        for (ScanResult result : results) {
            list.add(result);
        }
        new BluetoothScanReceiver().onReceive(app, new Intent().putParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, list));
        SdkAccess.waitForExecutor();
    }

    @Test
    public void aScannedBeaconEntersThenExitsAndItsSightingIsSent() throws Exception {
        // Near the station, outside every geofence.
        Application app = start(52.5200, 13.3800);
        int sentBefore = server.sdkAroundMe();
        deliverScan(app, scan(BeaconParserTest.iBeacon(1, 2)));
        StoredBeacon entered = SdkAccess.onExecutor(() -> SdkAccess.repositories().inventory().getAltBeacon(BeaconParserTest.BEACON_UUID, 1, 2));
        assertEquals(11, entered.state.getProximityStatus());
        assertEquals(11, entered.state.getLastEvent());
        assertEquals("00:11:22:33:44:55", entered.state.getScannedMac());
        assertEquals(1, SdkAccess.storedHits());
        assertEquals("com.seltetro.sdk.beacon.ACTION_BEACON_HIT", BROADCASTS.get(BROADCASTS.size() - 1).getAction());

        deliverScan(app);
        StoredBeacon exited = SdkAccess.onExecutor(() -> SdkAccess.repositories().inventory().getAltBeacon(BeaconParserTest.BEACON_UUID, 1, 2));
        assertEquals(10, exited.state.getProximityStatus());
        assertEquals(14, exited.state.getLastEvent());
        assertEquals(2, SdkAccess.storedHits());

        // The one iBeacon sighting (no Eddystone one beside it) goes out with the hits upload.
        shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MINUTES);
        SdkAccess.waitForExecutor();
        assertEquals(sentBefore + 1, server.sdkAroundMe());
        assertEquals(0, SdkAccess.storedHits());
    }
}
