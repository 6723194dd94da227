package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Ignore;
import android.content.Context;
import android.location.Location;

import com.squareup.moshi.Json;

/**
 * Inventory request that adds a result limit to the base API body.
 */
class InventoryRequestBody extends ApiRequestBody {

    @Json(name = "limit")
    @ColumnInfo(name = "limit")
    protected int limit;

    @Ignore
    protected InventoryRequestBody(Context context, Location location,
                                   boolean foregroundStatus, GeoMotionData geoMotionData) {
        // This overload sends no pressure.
        this(context, location, null, foregroundStatus, geoMotionData);
    }

    @Ignore
    protected InventoryRequestBody(Context context, Location location, Float pressure,
                                   boolean foregroundStatus, GeoMotionData geoMotionData) {
        super(context, location, pressure, foregroundStatus, geoMotionData);
        // Both constructors end here, so every inventory request asks for 75 items.
        limit = 75;
    }
}
