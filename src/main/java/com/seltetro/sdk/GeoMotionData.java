package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Ignore;

import com.squareup.moshi.Json;

/**
 * Motion sample that uses the same field names for Room columns and Moshi JSON.
 */
class GeoMotionData {

    @Json(name = "type")
    @ColumnInfo(name = "type")
    Integer type;

    @Json(name = "confidence")
    @ColumnInfo(name = "confidence")
    Integer confidence;

    GeoMotionData() {
    }

    @Ignore
    GeoMotionData(Integer type, Integer confidence) {
        // The type is stored already remapped to the server's motion codes. Rebuilding through
        // this constructor from a stored value would remap it a second time.
        this.type = mapActivityType(type);
        this.confidence = confidence;
    }

    // Maps a DetectedActivity type to the motion type sent to the server
    private Integer mapActivityType(Integer sourceType) {
        // Source values not listed below, such as 6, fall through to 0, the same as UNKNOWN.
        // sourceType must be non-null because the switch unboxes it.
        Integer type = 0;
        switch (sourceType) {
            case 0:  // IN_VEHICLE
                type = 5;
                break;
            case 1:  // ON_BICYCLE
                type = 4;
                break;
            case 5:  // TILTING
                type = 6;
                break;
            case 2:  // ON_FOOT
            case 7:  // WALKING
                type = 2;
                break;
            case 8:  // RUNNING;
                type = 3;
                break;
            case 3:  // STILL;
                type = 1;
                break;
            case 4:  // UNKNOWN;
                type = 0;
                break;
        }
        return type;
    }

}
