/*
 * Declares the settings store the SDK reads and writes: feature switches, a crash-reporting token,
 * tuning values for intervals, delays, distances and thresholds, the wake-up geofence, and runtime
 * state such as foreground status, first-open and motion data. This interface does not fix the
 * units of the long and float values, so implementations and callers must agree on them.
 */
package com.seltetro.sdk;

import android.location.Location;

public interface PreferencesManager {
    void setStartImmediately(boolean startImmediately);

    boolean isStartImmediately();

    void setCrashReportingEnabled(boolean crashReportingEnabled);

    boolean isCrashReportingEnabled();

    void setBarometerEnabled(boolean isBarometerEnabled);

    boolean isBarometerEnabled();

    void setRollbarToken(String token);

    String getRollbarToken();

    void setHitUploadInterval(long hitUploadInterval);

    void setDefaultGeofenceDwellDelay(long dwellDelay);

    void setDefaultBeaconDwellDelay(long dwellDelay);

    void setBeaconScanInterval(long beaconScanInterval);

    void setBeaconScanDuration(long beaconScanDuration);

    void setBeaconScanReportDelay(long beaconScanReportDelay);

    void setDefaultBeaconHoverDelay(long hoverDelay);

    void setDefaultWifiDwellDelay(long dwellDelay);

    void setDefaultInventoryTtl(long ttl);

    void setLocationUpdateInterval(long locationUpdateInterval);

    void setLastUpdateInterval(long lastUpdateInterval);

    void setLastUpdateThreshold(float lastUpdateThreshold);

    void setLocationsUploadInterval(long locationsUploadInterval);

    void setWifiScanInterval(long wifiScanInterval);

    void setBeaconNearDistance(float beaconNearDistance);

    void setSettingsUpdateInterval(long settingsUpdateInterval);

    void setWakeupGeofenceRadius(float wakeupGeofenceRadius);

    /**
     * Stores a whole Location; together with setWakeupGeofenceRadius it describes the wake-up
     * geofence.
     */
    void setWakeupGeofenceCenter(Location wakeupGeofenceCenter);

    void setIsInForeground(boolean isInForeground);

    /**
     * Takes the activity type and its confidence as separate values; getGeoMotionData hands them
     * back together as one GeoMotionData.
     */
    void setGeoMotionData(int activityType, int confidence);

    void setIsFirstOpen(boolean isFirstOpen);

    void setForegroundOnly(boolean foregroundOnly);

    long getHitUploadInterval();

    long getDefaultGeofenceDwellDelay();

    long getDefaultBeaconDwellDelay();

    long getBeaconScanInterval();

    long getBeaconScanDuration();

    long getBeaconScanReportDelay();

    long getDefaultBeaconHoverDelay();

    long getDefaultWifiDwellDelay();

    long getDefaultInventoryTtl();

    long getLocationUpdateInterval();

    long getLastUpdateInterval();

    float getLastUpdateThreshold();

    long getLocationsUploadInterval();

    long getWifiScanInterval();

    float getBeaconNearDistance();

    long getSettingsUpdateInterval();

    Location getWakeupGeofenceCenter();

    float getWakeupGeofenceRadius();

    boolean isFirstOpen();

    boolean isInForeground();

    GeoMotionData getGeoMotionData();

    /**
     * getCustomId and isStopped have no setter in this interface, so their values can only be
     * written through the implementation.
     */
    String getCustomId();

    boolean isForegroundOnly();

    boolean isStopped();
}
