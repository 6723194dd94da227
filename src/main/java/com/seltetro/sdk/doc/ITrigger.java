package com.seltetro.sdk.doc;

import android.os.Parcelable;

/** A trigger the SDK reports (geofence, beacon, ...). */
public interface ITrigger extends Parcelable {
}
