/* Stand-in for play-services-location (see LocationServices.java): the location an update intent carries. */
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import java.util.Collections;
import java.util.List;

public class LocationResult {

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(LocationManager.KEY_LOCATION_CHANGED);
    }

    public static LocationResult extractResult(Intent intent) {
        return hasResult(intent) ? new LocationResult(Collections.singletonList(
                (Location) intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED))) : null;
    }

    public List<Location> getLocations() {
        return locations;
    }
}
