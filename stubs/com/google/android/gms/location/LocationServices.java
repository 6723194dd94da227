/*
 * Stand-in for play-services-location, whose clients need the Google Play services app (absent
 * under Robolectric: their tasks fail). The called members do the work on Android's own
 * LocationManager: last location, location updates to a PendingIntent, and geofences watched
 * against the location updates.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static GeofencingClient getGeofencingClient(Context context) {
        return new GeofencingClient(context);
    }
}
