package com.seltetro.sdk.geofence.doc;

import com.seltetro.sdk.doc.ITrigger;

/** A geofence trigger. */
public interface IGeofenceTrigger extends ITrigger {
}
