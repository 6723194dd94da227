package com.seltetro.sdk;

/** Defaults, in milliseconds, of the intervals and delays kept in the SDK preferences. */
class IntervalDefaults {
    static final long LAST_UPDATE_INTERVAL = 15 * 60 * 1000L;
    static final long LOCATION_UPDATE_INTERVAL = 5 * 60 * 1000L;
    static final long LOCATIONS_UPLOAD_INTERVAL = 30 * 60 * 1000L;
    static final long SETTINGS_UPDATE_INTERVAL = 24 * 60 * 60 * 1000L;
    static final long INVENTORY_TTL = 24 * 60 * 60 * 1000L;
    static final long HIT_UPLOAD_INTERVAL = 15 * 60 * 1000L;
    static final long GEOFENCE_DWELL_DELAY = 5 * 60 * 1000L;
    static final long WIFI_SCAN_INTERVAL = 5 * 60 * 1000L;
    static final long WIFI_DWELL_DELAY = 5 * 60 * 1000L;
    static final long BEACON_SCAN_INTERVAL = 5 * 60 * 1000L;
    static final long BEACON_SCAN_DURATION = 10 * 1000L;
    static final long BEACON_SCAN_REPORT_DELAY = 1000L;
    static final long BEACON_DWELL_DELAY = 60 * 1000L;
    static final long BEACON_HOVER_DELAY = 10 * 1000L;
}
