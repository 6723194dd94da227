package com.seltetro.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Class to provide locations and location update registration
 */
class LocationProvider {

    private FusedLocationProviderClient fusedClient;

    LocationProvider(Context context) {
        fusedClient = LocationServices.getFusedLocationProviderClient(context);
    }

    /**
     * Returns null without location permission, when the task fails, or on interruption. A
     * successful task can also deliver null when no fix is cached. Listeners added without an
     * executor run on the main thread.
     */
    @SuppressLint("MissingPermission")
    Location getLastLocation(Context context) {
        if (PermissionUtils.hasEitherLocationPermission(context)) {
            final BlockingResult<Location> result = new BlockingResult<>();

            Task<Location> lastLocationTask = fusedClient.getLastLocation();
            lastLocationTask.addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    result.setResult(location);
                }
            });
            lastLocationTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(final Exception e) {
                    result.setResult(null);
                }
            });

            try {
                return result.await();
            } catch (InterruptedException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Updates go to BatchedLocationsReceiver through a PendingIntent rather than a live callback.
     * Without permission nothing is requested. Setting the fastest interval equal to interval
     * stops faster delivery.
     */
    @SuppressLint("MissingPermission")
    void requestLocationUpdates(Context context, long interval) {
        if (PermissionUtils.hasEitherLocationPermission(context)) {
            LocationRequest request = LocationRequest.create();
            request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            request.setInterval(interval);
            request.setFastestInterval(interval);
            fusedClient.requestLocationUpdates(
                    request, BatchedLocationsReceiver.getPendingIntent(context));
        }
    }
}
