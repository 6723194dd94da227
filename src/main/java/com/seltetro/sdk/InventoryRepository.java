/*
 * Declares the inventory store: refreshing the inventory around a location and the remote
 * settings, reading stored geofences, beacons and Wi-Fi networks, updating their state objects,
 * and reporting beacons and Wi-Fi networks seen nearby. The update and flush methods return a
 * boolean outcome.
 */
package com.seltetro.sdk;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;

import java.util.List;

public interface InventoryRepository {

    boolean updateInventory(Context context, Location location);

    boolean updateRemoteSettings(Context context);

    boolean flushTriggersAroundMe(Context context);

    List<StoredGeofence> getGeofences();

    List<StoredBeacon> getBeacons();

    List<StoredBeacon> getBeaconsNotFoundByStatus(int proximityStatus);

    StoredBeacon getEddystone(String namespace, String instance);

    /**
     * major and minor are boxed Integers, so callers may pass null for either.
     */
    StoredBeacon getAltBeacon(String manufacturer, Integer major, Integer minor);

    StoredGeofence getGeofence(long inventoryId);

    /**
     * Apart from the Context and the string fields, every argument is a boxed Integer, so each of
     * those readings may be passed as null.
     */
    void reportAroundMeEddystone(Context context,
                                 String namespace,
                                 String instance,
                                 String mac,
                                 Integer rssi,
                                 Integer manufacturer,
                                 String bluetoothName,
                                 Integer txPower);

    void reportAroundMeBleBeacon(Context context,
                                 String uuid,
                                 Integer major,
                                 Integer minor,
                                 String mac,
                                 Integer rssi,
                                 Integer manufacturer,
                                 String bluetoothName,
                                 Integer txPower);

    void updateGeofenceState(GeofenceState state);

    void updateBeaconState(BeaconState state);

    void resetBeaconsFound();

    List<StoredWifi> getWifiNetworks();

    void updateWifiState(WifiState state);

    List<StoredWifi> getWifiByStatus(int proximityStatus);

    List<StoredWifi> getWifiBySSid(String ssid);

    void reportWifiAroundMe(Context context, ScanResult scanResult);

    /**
     * Unlike getWifiByStatus, this takes the proximity status as a nullable Integer, together with
     * a list of strings from the scan results.
     */
    List<StoredWifi> getWifisNotScanned(Integer proximityStatus, List<String> scanResultSsidBssid);
}
