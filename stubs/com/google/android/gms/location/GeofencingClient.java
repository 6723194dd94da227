/*
 * Stand-in for play-services-location (see LocationServices.java): the geofences added are
 * watched against LocationManager's updates; each enter, exit or dwell (after the loitering
 * delay) is sent to the geofence's PendingIntent with what GeofencingEvent reads.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class GeofencingClient {

    private static final Map<String, Watched> WATCHED = new LinkedHashMap<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static LocationListener listener;
    private static LocationManager listenedTo;

    private final Context context;
    private final LocationManager locationManager;

    GeofencingClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static class Watched {
        Geofence.Region region;
        PendingIntent intent;
        Boolean inside;
        Runnable dwell;
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        try {
            listen();
            Location last = LocationServices.getFusedLocationProviderClient(context).getLastLocation().getResult();
            for (Geofence geofence : request.geofences) {
                Watched watched = new Watched();
                watched.region = (Geofence.Region) geofence;
                watched.intent = pendingIntent;
                synchronized (WATCHED) {
                    remove(WATCHED.put(watched.region.requestId, watched));
                }
                if (last != null && inside(watched.region, last)) {
                    watched.inside = true;
                    if ((request.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0) {
                        send(watched, Geofence.GEOFENCE_TRANSITION_ENTER, last);
                    }
                }
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        synchronized (WATCHED) {
            for (Watched watched : new ArrayList<>(WATCHED.values())) {
                if (watched.intent.equals(pendingIntent)) {
                    remove(WATCHED.remove(watched.region.requestId));
                }
            }
        }
        return Tasks.forResult(null);
    }

    private static void remove(Watched watched) {
        if (watched != null && watched.dwell != null) {
            HANDLER.removeCallbacks(watched.dwell);
        }
    }

    private void listen() {
        if (listenedTo != locationManager) {
            listenedTo = locationManager;
            listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    moved(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // The passive provider is left out: it repeats the other providers' fixes.
            for (String provider : locationManager.getProviders(true)) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
                }
            }
        }
    }

    private void moved(Location location) {
        synchronized (WATCHED) {
            for (Watched watched : WATCHED.values()) {
                boolean inside = inside(watched.region, location);
                if (watched.inside == null || watched.inside != inside) {
                    boolean first = watched.inside == null;
                    watched.inside = inside;
                    if (inside) {
                        send(watched, Geofence.GEOFENCE_TRANSITION_ENTER, location);
                    } else if (!first) {
                        remove(watched);
                        send(watched, Geofence.GEOFENCE_TRANSITION_EXIT, location);
                    }
                }
            }
        }
    }

    private void send(final Watched watched, int transition, final Location location) {
        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER && (watched.region.transitionTypes & Geofence.GEOFENCE_TRANSITION_DWELL) != 0) {
            watched.dwell = new Runnable() {
                @Override
                public void run() {
                    deliver(watched, Geofence.GEOFENCE_TRANSITION_DWELL, location);
                }
            };
            HANDLER.postDelayed(watched.dwell, watched.region.loiteringDelay);
        }
        if ((watched.region.transitionTypes & transition) != 0) {
            deliver(watched, transition, location);
        }
    }

    private void deliver(Watched watched, int transition, Location location) {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(watched.region.requestId);
        Intent fillIn = new Intent()
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
                .putStringArrayListExtra(GeofencingEvent.EXTRA_GEOFENCES, ids)
                .putExtra(GeofencingEvent.EXTRA_LOCATION, location);
        try {
            watched.intent.send(context, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            remove(watched);
        }
    }

    private static boolean inside(Geofence.Region region, Location location) {
        float[] distance = new float[1];
        Location.distanceBetween(region.latitude, region.longitude, location.getLatitude(), location.getLongitude(), distance);
        return distance[0] <= region.radius;
    }
}
