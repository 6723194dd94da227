package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Ignore;
import android.location.Location;
import android.os.Build;

import com.squareup.moshi.Json;

/** Where the device was, and how it moved, when a body was made. */
class GeoData {
    @Json(name = "provider")
    @ColumnInfo(name = "provider")
    String provider;

    @Json(name = "latitude")
    @ColumnInfo(name = "latitude")
    double latitude;

    @Json(name = "longitude")
    @ColumnInfo(name = "longitude")
    double longitude;

    @Json(name = "accuracy")
    @ColumnInfo(name = "accuracy")
    Float accuracy;

    @Json(name = "bearing")
    @ColumnInfo(name = "bearing")
    Float bearing;

    @Json(name = "pressure")
    @ColumnInfo(name = "pressure")
    Float pressure;

    @Json(name = "altitude")
    @Embedded(prefix = "altitude")
    GeoDataValue altitude;

    @Json(name = "speed")
    @Embedded(prefix = "speed")
    GeoDataValue speed;

    @Json(name = "motion")
    @Embedded(prefix = "motion_")
    GeoMotionData motion;

    GeoData() {
    }

    @Ignore
    GeoData(Location location, Float pressure, GeoMotionData motion) {
        this.pressure = pressure;
        this.motion = motion;
        if (location != null) {
            provider = location.getProvider();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            accuracy = location.hasAccuracy() ? location.getAccuracy() : null;
            bearing = location.hasBearing() ? location.getBearing() : null;
            if (location.hasAltitude()) {
                altitude = new GeoDataValue(location.getAltitude(), Build.VERSION.SDK_INT >= 26 && location.hasVerticalAccuracy()
                        ? location.getVerticalAccuracyMeters() : null);
            }
            if (location.hasSpeed()) {
                speed = new GeoDataValue(location.getSpeed(), Build.VERSION.SDK_INT >= 26 && location.hasSpeedAccuracy()
                        ? location.getSpeedAccuracyMetersPerSecond() : null);
            }
        }
    }
}
