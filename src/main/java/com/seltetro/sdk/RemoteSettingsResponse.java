package com.seltetro.sdk;

import com.squareup.moshi.Json;

import java.util.List;

/** The event API's answer to a settings request; a missing value keeps the stored one. */
class RemoteSettingsResponse {
    Barometer barometer;
    Beacon beacon;
    Geofence geofence;
    Hit hit;
    Inventory inventory;
    LocationSettings location;
    List<NotificationSettings> notification;
    Wifi wifi;
    Settings settings;

    static class Barometer {
        Boolean enabled;
    }

    static class Beacon {
        @Json(name = "dwell_delay") Long dwellDelay;
        @Json(name = "scan_duration") Long scanDuration;
        @Json(name = "scan_interval") Long scanInterval;
        @Json(name = "report_delay") Long reportDelay;
        @Json(name = "near_distance") Float nearDistance;
        @Json(name = "hover_delay") Long hoverDelay;
    }

    static class Geofence {
        @Json(name = "dwell_delay") Long dwellDelay;
    }

    static class Hit {
        @Json(name = "upload_interval") Long uploadInterval;
    }

    static class Inventory {
        @Json(name = "update_interval") Long updateInterval;
        Long ttl;
    }

    static class LocationSettings {
        @Json(name = "upload_interval") Long uploadInterval;
        @Json(name = "update_interval") Long updateInterval;
    }

    static class Wifi {
        @Json(name = "dwell_delay") Long dwellDelay;
        @Json(name = "scan_interval") Long scanInterval;
    }

    static class Settings {
        @Json(name = "update_interval") Long updateInterval;
    }
}
