/*
 * Keeps the SDK's settings and runtime flags in one private SharedPreferences file, with a getter
 * and usually a setter per key, to implement PreferencesManager. Each getter supplies its own
 * default when the key is absent, mostly taken from IntervalDefaults. Most interval, delay and
 * distance setters replace a value that is not positive with that same default, so a later read
 * never returns zero or a negative for those keys. Writes use apply(), which updates the in-memory
 * values at once and saves to disk in the background, so a read right after a set sees the new
 * value.
 */
package com.seltetro.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

class SharedPreferencesManager implements PreferencesManager {

    /**
     * Opened once in the constructor and shared by every accessor; all keys live in this single
     * file.
     */
    private SharedPreferences preferences;

    SharedPreferencesManager(Context context) {
        // MODE_PRIVATE limits the file to the calling app.
        preferences = context.getSharedPreferences("tamocosdk", Context.MODE_PRIVATE);
    }

    @Override
    public boolean isFirstOpen() {
        // Defaults to true, so a fresh install or cleared app data counts as a first open until
        // false is stored.
        return preferences.getBoolean("kFirstOpen", true);
    }

    @Override
    public void setIsFirstOpen(boolean firstOpened) {
        preferences.edit().putBoolean("kFirstOpen", firstOpened).apply();
    }

    @Override
    public boolean isInForeground() {
        return preferences.getBoolean("kForeground", false);
    }

    @Override
    public void setIsInForeground(boolean isInForeground) {
        preferences.edit().putBoolean("kForeground", isInForeground).apply();
    }

    @Override
    public long getLastUpdateInterval() {
        return preferences.getLong("kLastUpdateInterval", IntervalDefaults.LAST_UPDATE_INTERVAL);
    }

    @Override
    public void setLastUpdateInterval(long interval) {
        // Stored without the positive check the later interval setters apply, so
        // setLastUpdateInterval(0) makes the getter return 0, not the default.
        preferences.edit().putLong("kLastUpdateInterval", interval).apply();
    }

    @Override
    public float getLastUpdateThreshold() {
        // Falls back to 5000 when no threshold has been stored; the setter accepts any float,
        // including zero or a negative.
        return preferences.getFloat("kLastUpdateThreshold", 5000);
    }

    @Override
    public void setLastUpdateThreshold(float threshold) {
        preferences.edit().putFloat("kLastUpdateThreshold", threshold).apply();
    }

    @Override
    public Location getWakeupGeofenceCenter() {
        // Each coordinate is stored as the long bits of a double, since SharedPreferences has no
        // double type; an absent key reads as 0L, which decodes to 0.0.
        Double lat = Double.longBitsToDouble(preferences.getLong("kWakeupFenceLatitude", 0));
        Double lon = Double.longBitsToDouble(preferences.getLong("kWakeupFenceLongitude", 0));
        // Both coordinates at zero mark "no center", whether written by
        // setWakeupGeofenceCenter(null) or left by an empty file, so the caller gets null rather
        // than a point at 0,0.
        if (lat == 0 && lon == 0)
            return null;

        // Only latitude and longitude are restored, so accuracy, time and the other Location
        // fields stay at their defaults.
        Location center = new Location("Seltetro");
        center.setLatitude(lat);
        center.setLongitude(lon);

        return center;
    }

    @Override
    public void setWakeupGeofenceCenter(Location center) {
        // doubleToLongBits keeps each coordinate's full double precision, which putFloat would
        // round away.
        if (center != null) {
            preferences.edit()
                    .putLong("kWakeupFenceLatitude", Double.doubleToLongBits(center.getLatitude()))
                    .putLong("kWakeupFenceLongitude", Double.doubleToLongBits(center.getLongitude()))
                    .apply();
        } else {
            // Zero bits in both keys make getWakeupGeofenceCenter return null; the radius key is
            // left as it was.
            preferences.edit()
                    .putLong("kWakeupFenceLatitude", 0)
                    .putLong("kWakeupFenceLongitude", 0)
                    .apply();
        }
    }

    @Override
    public float getWakeupGeofenceRadius() {
        // Returns 0 when no radius has been stored; center and radius use separate keys and
        // separate calls.
        return preferences.getFloat("kWakeupFenceRadius", 0);
    }

    @Override
    public void setWakeupGeofenceRadius(float radius) {
        preferences.edit().putFloat("kWakeupFenceRadius", radius).apply();
    }

    @Override
    public GeoMotionData getGeoMotionData() {
        // Type and confidence each default to 0 when unset, so this always returns a new
        // GeoMotionData, never null.
        int type = preferences.getInt("kGeoDataType", 0);
        int confidence = preferences.getInt("kGeoDataConfidence", 0);
        return new GeoMotionData(type, confidence);
    }

    @Override
    public void setGeoMotionData(int type, int confidence) {
        // Both ints go in one edit, so the pair is saved together rather than as two separate
        // writes.
        preferences.edit()
                .putInt("kGeoDataType", type)
                .putInt("kGeoDataConfidence", confidence)
                .apply();
    }

    @Override
    public boolean isStartImmediately() {
        return preferences.getBoolean("kStartImmediately", true);
    }

    @Override
    public void setStartImmediately(boolean immediateStart) {
        preferences.edit().putBoolean("kStartImmediately", immediateStart).apply();
    }

    @Override
    public String getCustomId() {
        // Returns null when no id has been stored.
        return preferences.getString("kCustomId", null);
    }

    @Override
    public boolean isStopped() {
        return preferences.getBoolean("kStopped", false);
    }

    @Override
    public boolean isForegroundOnly() {
        return preferences.getBoolean("kForegroundOnly", false);
    }

    @Override
    public void setForegroundOnly(boolean foregroundOnly) {
        preferences.edit().putBoolean("kForegroundOnly", foregroundOnly).apply();
    }

    @Override
    public boolean isCrashReportingEnabled() {
        // Crash reporting counts as on until it is explicitly stored as false.
        return preferences.getBoolean("kCrashReportingEnabled", true);
    }

    @Override
    public void setCrashReportingEnabled(boolean crashReportingEnabled) {
        preferences.edit().putBoolean("kCrashReportingEnabled", crashReportingEnabled).apply();
    }

    @Override
    public long getLocationUpdateInterval() {
        return preferences.getLong("kLocationUpdateInterval", IntervalDefaults.LOCATION_UPDATE_INTERVAL);
    }

    @Override
    public void setLocationUpdateInterval(long interval) {
        // A zero or negative interval is replaced by the default: setLocationUpdateInterval(-1)
        // stores IntervalDefaults.LOCATION_UPDATE_INTERVAL. Each later interval, delay, duration
        // and TTL setter repeats this rule with its own default.
        preferences.edit()
                .putLong("kLocationUpdateInterval", interval > 0 ? interval : IntervalDefaults.LOCATION_UPDATE_INTERVAL)
                .apply();
    }

    @Override
    public long getLocationsUploadInterval() {
        return preferences.getLong("kLocationsUploadInterval", IntervalDefaults.LOCATIONS_UPLOAD_INTERVAL);
    }

    @Override
    public void setLocationsUploadInterval(long interval) {
        preferences.edit()
                .putLong("kLocationsUploadInterval", interval > 0 ? interval : IntervalDefaults.LOCATIONS_UPLOAD_INTERVAL)
                .apply();
    }

    @Override
    public long getSettingsUpdateInterval() {
        return preferences.getLong("kSettingsUpdateInterval", IntervalDefaults.SETTINGS_UPDATE_INTERVAL);
    }

    @Override
    public void setSettingsUpdateInterval(long interval) {
        preferences.edit()
                .putLong("kSettingsUpdateInterval", interval > 0 ? interval : IntervalDefaults.SETTINGS_UPDATE_INTERVAL)
                .apply();
    }

    @Override
    public String getRollbarToken() {
        return preferences.getString("kRollbarToken", null);
    }

    @Override
    public void setRollbarToken(String token) {
        // Passing null removes the key, and the getter then returns null again.
        preferences.edit().putString("kRollbarToken", token).apply();
    }

    @Override
    public long getDefaultInventoryTtl() {
        return preferences.getLong("kDefaultInventoryTtl", IntervalDefaults.INVENTORY_TTL);
    }

    @Override
    public void setDefaultInventoryTtl(long interval) {
        preferences.edit()
                .putLong("kDefaultInventoryTtl", interval > 0 ? interval : IntervalDefaults.INVENTORY_TTL)
                .apply();
    }

    @Override
    public long getHitUploadInterval() {
        return preferences.getLong("kHitsUploadInterval", IntervalDefaults.HIT_UPLOAD_INTERVAL);
    }

    @Override
    public void setHitUploadInterval(long interval) {
        preferences.edit()
                .putLong("kHitsUploadInterval", interval > 0 ? interval : IntervalDefaults.HIT_UPLOAD_INTERVAL)
                .apply();
    }

    @Override
    public boolean isBarometerEnabled() {
        // The barometer counts as enabled until it is explicitly stored as false.
        return preferences.getBoolean("kBarometerEnabled", true);
    }

    @Override
    public void setBarometerEnabled(boolean barometerEnabled) {
        preferences.edit().putBoolean("kBarometerEnabled", barometerEnabled).apply();
    }

    @Override
    public long getDefaultGeofenceDwellDelay() {
        return preferences.getLong("kDefaultGeofenceDwellDelay", IntervalDefaults.GEOFENCE_DWELL_DELAY);
    }

    @Override
    public void setDefaultGeofenceDwellDelay(long interval) {
        preferences.edit()
                .putLong("kDefaultGeofenceDwellDelay", interval > 0 ? interval : IntervalDefaults.GEOFENCE_DWELL_DELAY)
                .apply();
    }

    @Override
    public long getWifiScanInterval() {
        return preferences.getLong("kWifiScanInterval", IntervalDefaults.WIFI_SCAN_INTERVAL);
    }

    @Override
    public void setWifiScanInterval(long interval) {
        preferences.edit()
                .putLong("kWifiScanInterval", interval > 0 ? interval : IntervalDefaults.WIFI_SCAN_INTERVAL)
                .apply();
    }

    @Override
    public long getDefaultWifiDwellDelay() {
        return preferences.getLong("kDefaultWifiDwellDelay", IntervalDefaults.WIFI_DWELL_DELAY);
    }

    @Override
    public void setDefaultWifiDwellDelay(long interval) {
        preferences.edit()
                .putLong("kDefaultWifiDwellDelay", interval > 0 ? interval : IntervalDefaults.WIFI_DWELL_DELAY)
                .apply();
    }

    @Override
    public long getBeaconScanInterval() {
        return preferences.getLong("kBeaconScanInterval", IntervalDefaults.BEACON_SCAN_INTERVAL);
    }

    @Override
    public void setBeaconScanInterval(long interval) {
        preferences.edit()
                .putLong("kBeaconScanInterval", interval > 0 ? interval : IntervalDefaults.BEACON_SCAN_INTERVAL)
                .apply();
    }

    @Override
    public long getBeaconScanDuration() {
        return preferences.getLong("kBeaconScanDuration", IntervalDefaults.BEACON_SCAN_DURATION);
    }

    @Override
    public void setBeaconScanDuration(long interval) {
        preferences.edit()
                .putLong("kBeaconScanDuration", interval > 0 ? interval : IntervalDefaults.BEACON_SCAN_DURATION)
                .apply();
    }

    @Override
    public long getBeaconScanReportDelay() {
        return preferences.getLong("kBeaconScanReportDelay", IntervalDefaults.BEACON_SCAN_REPORT_DELAY);
    }

    @Override
    public void setBeaconScanReportDelay(long interval) {
        preferences.edit()
                .putLong("kBeaconScanReportDelay", interval > 0 ? interval : IntervalDefaults.BEACON_SCAN_REPORT_DELAY)
                .apply();
    }

    @Override
    public long getDefaultBeaconDwellDelay() {
        return preferences.getLong("kDefaultBeaconDwellDelay", IntervalDefaults.BEACON_DWELL_DELAY);
    }

    @Override
    public void setDefaultBeaconDwellDelay(long interval) {
        preferences.edit()
                .putLong("kDefaultBeaconDwellDelay", interval > 0 ? interval : IntervalDefaults.BEACON_DWELL_DELAY)
                .apply();
    }

    @Override
    public long getDefaultBeaconHoverDelay() {
        return preferences.getLong("kDefaultBeaconHoverDelay", IntervalDefaults.BEACON_HOVER_DELAY);
    }

    @Override
    public void setDefaultBeaconHoverDelay(long interval) {
        preferences.edit()
                .putLong("kDefaultBeaconHoverDelay", interval > 0 ? interval : IntervalDefaults.BEACON_HOVER_DELAY)
                .apply();
    }

    @Override
    public float getBeaconNearDistance() {
        return preferences.getFloat("kBeaconNearDistance", 3);
    }

    @Override
    public void setBeaconNearDistance(float distance) {
        // The near distance falls back to 3 both when the key is absent and when the argument is
        // not positive, so setBeaconNearDistance(0f) stores 3.
        preferences.edit().putFloat("kBeaconNearDistance", distance > 0 ? distance : 3).apply();
    }
}
