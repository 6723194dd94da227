/*
 * Holds one tracking event, both as a Moshi-serialized request body and as a row in the
 * batched_hits Room table. Each constructor fills the shared request data through the parent, then
 * sets the trigger from either a numeric reason or a stored geofence, wifi network or beacon. For
 * stored entities, expiration is the entity's creation time plus its own ttl, or plus the settings
 * expiry when it has none.
 */
package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.content.Context;
import android.location.Location;

import com.squareup.moshi.Json;

@Entity(tableName = "batched_hits") // Our batched events are stored using the TrackBody structure
class TrackBody extends ApiRequestBody {
  @Embedded(prefix = "trigger_") @Json(name = "trigger") TriggerData trigger;
  @ColumnInfo(name = "expiration") long expiration;

  /**
   * Empty constructor lets Room build instances when reading rows back.
   */
  TrackBody() {
  }

  TrackBody(Context context, Location location, boolean isBackground, Integer reason, long now,
      GeoMotionData geoMotionData) {
    super(context, location, isBackground, geoMotionData);
    this.trigger = new TriggerData(reason);
    // Only this reason-based constructor sets sdkTimestamp, and it leaves expiration at 0.
    sdkTimestamp = now;
  }

  TrackBody(Context context, StoredGeofence storedGeofence, Location location, boolean isBackground,
      long settingsExpiry, GeoMotionData geoMotionData) {
    super(context, location, isBackground, geoMotionData);
    this.trigger = new TriggerData(storedGeofence, location);
    Long ttl = storedGeofence.entity.mTtl;
    // Example: mCreatedAt 1000 with a null ttl and settingsExpiry 500 gives expiration 1500; a ttl
    // of 200 gives 1200.
    long expirationInterval = ttl != null ? ttl : settingsExpiry;
    expiration = storedGeofence.entity.mCreatedAt + expirationInterval;
  }

  TrackBody(Context context, StoredWifi storedWifi, Location location, Float min_rssi,
      boolean isBackground, long settingsExpiry, GeoMotionData geoMotionData) {
    super(context, location, min_rssi, isBackground, geoMotionData);
    this.trigger = new TriggerData(storedWifi, location);
    Long ttl = storedWifi.entity.mTtl;
    long expirationInterval = ttl != null ? ttl : settingsExpiry;
    expiration = storedWifi.entity.mCreatedAt + expirationInterval;
  }

  TrackBody(Context context, StoredBeacon storedBeacon, Location location, boolean isBackground,
      long settingsExpiry, GeoMotionData geoMotionData) {
    super(context, location, isBackground, geoMotionData);
    this.trigger = new TriggerData(storedBeacon, location);
    Long ttl = storedBeacon.entity.mTtl;
    long expirationInterval = ttl != null ? ttl : settingsExpiry;
    expiration = storedBeacon.entity.mCreatedAt + expirationInterval;
  }
}
