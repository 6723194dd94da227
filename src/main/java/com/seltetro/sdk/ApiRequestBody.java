package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.content.Context;
import android.location.Location;

import com.squareup.moshi.Json;

/** What every request to the event API carries: the app, the time, the foreground state and where the device is. */
class ApiRequestBody {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    transient Long id;

    @Json(name = "app_id")
    @ColumnInfo(name = "app_id")
    String appId;

    @Json(name = "sdk_timestamp")
    @ColumnInfo(name = "sdk_timestamp")
    long sdkTimestamp;

    @Json(name = "foreground")
    @ColumnInfo(name = "foreground")
    boolean foreground;

    @Json(name = "geo")
    @Embedded(prefix = "geo_")
    GeoData geo;

    ApiRequestBody() {
    }

    @Ignore
    ApiRequestBody(Context context, Location location, boolean foreground, GeoMotionData geoMotionData) {
        this(context, location, null, foreground, geoMotionData);
    }

    @Ignore
    ApiRequestBody(Context context, Location location, Float pressure, boolean foreground, GeoMotionData geoMotionData) {
        this.appId = context.getPackageName();
        this.sdkTimestamp = System.currentTimeMillis();
        this.foreground = foreground;
        this.geo = new GeoData(location, pressure, geoMotionData);
    }
}
