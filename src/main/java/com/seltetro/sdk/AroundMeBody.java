package com.seltetro.sdk;

import android.content.Context;
import android.location.Location;

import com.squareup.moshi.Json;

import java.util.List;

/** The "around me" triggers found since the last flush. */
class AroundMeBody extends ApiRequestBody {

    @Json(name = "triggers")
    List<AroundMeTrigger> triggers;

    AroundMeBody(Context context, Location location, boolean foreground, List<AroundMeTrigger> triggers,
                 GeoMotionData geoMotionData) {
        super(context, location, foreground, geoMotionData);
        this.triggers = triggers;
    }
}
