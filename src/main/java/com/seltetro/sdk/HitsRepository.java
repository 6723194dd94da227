/*
 * Declares operations for recording hits on geofences, beacons and Wi-Fi networks, notification
 * clicks, and activity and location reports, plus flushing stored data; the flush methods return a
 * boolean outcome.
 */
package com.seltetro.sdk;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.DetectedActivity;

import java.util.List;

public interface HitsRepository {

    boolean flushExpiredHits(Context context);

    boolean flushBatchedLocations(Context context);

    void reportActivities(List<DetectedActivity> activities);

    void reportLocations(List<Location> locations);

    void trackGeofenceHit(Context context, StoredGeofence storedGeofence);

    void trackBeaconHit(Context context, StoredBeacon storedBeacon);

    void trackWifiHit(Context context, StoredWifi storedWifi);

    void trackNotificationClicked(Context context, String tag);
}
