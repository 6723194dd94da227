/*
 * Moshi maps one nearby-item JSON object onto these fields, using the key names in the Json
 * annotations.
 */
package com.seltetro.sdk;

import com.squareup.moshi.Json;

class NearbyItemDto {
    @Json(name = "beacon_id")
    String beaconId;

    @Json(name = "dwell_interval")
    int dwellInterval;

    @Json(name = "hover_interval")
    int hoverInterval;

    @Json(name = "inventory_id")
    long inventoryId;

    @Json(name = "inventory_type")
    int inventoryType;

    @Json(name = "mac")
    String mac;

    @Json(name = "ssid")
    String ssid;

    @Json(name = "name")
    String name;

    /**
     * Boxed fields stay null when their key is absent, while primitive fields such as
     * dwellInterval and distance fall back to zero, so callers must null-check the boxed ones.
     */
    @Json(name = "latitude")
    Double latitude;

    @Json(name = "longitude")
    Double longitude;

    @Json(name = "major")
    Integer major;

    @Json(name = "minor")
    Integer minor;

    @Json(name = "radius")
    Float radius;

    @Json(name = "namespace")
    String namespace;

    @Json(name = "instance")
    String instance;

    @Json(name = "ttl")
    Float ttl;

    @Json(name = "distance")
    float distance;
}
