/*
 * Keeps a process-wide singleton that registers stored geofences with Play services and turns the
 * transitions it reports into saved state changes and hits. initialize must run first: it supplies
 * the client, the repositories, the executor and the PendingIntent that both registration and
 * removal use. registerGeofences reads the inventory on the executor and splits the fences by last
 * known proximity into two requests. GeofenceTransitionReceiver later calls handleTransition,
 * which maps the transition to event and proximity codes. It then updates each fence's stored
 * state on the executor and dispatches a hit only when the last event changes.
 */
package com.seltetro.sdk.geofence;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.seltetro.sdk.DataRepositories;
import com.seltetro.sdk.GeofenceEntity;
import com.seltetro.sdk.GeofenceState;
import com.seltetro.sdk.NotificationUtils;
import com.seltetro.sdk.PermissionUtils;
import com.seltetro.sdk.PreferencesManager;
import com.seltetro.sdk.StoredGeofence;
import com.seltetro.sdk.SeltetroLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class GeofenceScanner {

    /**
     * Created lazily by getInstance and never cleared, so its fields last for the life of the
     * process.
     */
    private static GeofenceScanner instance;

    /**
     * Provides the entry point to Google Play services geofencing.
     */
    private GeofencingClient geofencingClient;

    /**
     * The same intent is passed to addGeofences and to removeGeofences, so a removal drops every
     * fence registered through it.
     */
    private PendingIntent pendingIntent;

    private PreferencesManager preferences;

    /**
     * Package-private because GeofenceTriggerLoader reads the inventory through it.
     */
    DataRepositories repositories;

    /**
     * All repository reads and writes run on this executor. While it is null, registerGeofences
     * and updateGeofence do nothing.
     */
    private ExecutorService executor;

    private GeofenceScanner() { }

    /**
     * Synchronized so that the kit and the receiver, calling at the same time, cannot create two
     * instances.
     */
    static synchronized GeofenceScanner getInstance() {
        if (instance == null) {
            instance = new GeofenceScanner();
        }
        return instance;
    }

    void initialize(Context context, PreferencesManager preferences, DataRepositories repositories, ExecutorService executor) {
        this.geofencingClient = LocationServices.getGeofencingClient(context.getApplicationContext());
        this.preferences = preferences;
        this.repositories = repositories;
        this.executor = executor;
        this.pendingIntent = GeofenceTransitionReceiver.getPendingIntent(context);
    }

    void registerGeofences(final Context context) {
        // If initialize has not run, the call returns without registering anything and without
        // logging.
        if (executor != null) {
            executor.submit(new Runnable() {
                @SuppressLint("MissingPermission")
                @Override
                public void run() {
                    if (geofencingClient != null) {
                        // The inventory is read on the executor, never on the caller's thread.
                        List<StoredGeofence> geofences = repositories.inventory().getGeofences();
                        List<Geofence> geofencesToMonitorIfEntered = new ArrayList<>();
                        List<Geofence> geofencesToMonitorIfNotEntered = new ArrayList<>();
                        for (StoredGeofence geofence : geofences) {
                            GeofenceEntity geofenceEntity = geofence.entity;
                            if (geofenceEntity != null) {
                                // Every fence gets the dwell delay from preferences, so a change
                                // there only takes effect at the next registration.
                                Geofence nativeGeofence = geofenceEntity.toGeofence(preferences.getDefaultGeofenceDwellDelay());
                                GeofenceState geofenceState = geofence.state;
                                // 20 = outside, 0 = unknown proximity
                                if (geofenceState == null || geofenceState.getProximityStatus() == 20 || geofenceState.getProximityStatus() == 0) {
                                    geofencesToMonitorIfNotEntered.add(nativeGeofence);
                                } else {
                                    geofencesToMonitorIfEntered.add(nativeGeofence);
                                }
                            }
                        }
                        // Without fine location permission the lists are still built, but nothing
                        // is registered and nothing is logged.
                        if (PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            if (!geofencesToMonitorIfEntered.isEmpty()) {
                                // There are two addGeofences calls because the initial trigger is
                                // set per request, not per fence. Both calls are asynchronous, and
                                // their listeners only log the result.
                                Task<Void> task = geofencingClient.addGeofences(buildRequest(geofencesToMonitorIfEntered, true), pendingIntent);
                                task.addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        logRegistered(aVoid);
                                    }

                                    void logRegistered(Void aVoid) {
                                        SeltetroLog.d("GeofenceScanner", "Entered Geofences registered successfully.");
                                    }
                                });
                                task.addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        SeltetroLog.d("GeofenceScanner", "Unable to register entered geofences.", e);
                                    }
                                });
                            }
                            if (!geofencesToMonitorIfNotEntered.isEmpty()) {
                                // An empty list is skipped, because the request builder is not
                                // given an empty set of fences.
                                Task<Void> task = geofencingClient.addGeofences(buildRequest(geofencesToMonitorIfNotEntered, false), pendingIntent);
                                task.addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        logRegistered(aVoid);
                                    }

                                    void logRegistered(Void aVoid) {
                                        SeltetroLog.d("GeofenceScanner", "Not Entered Geofences registered successfully.");
                                    }
                                });
                                task.addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        SeltetroLog.d("GeofenceScanner", "Unable to register non entered geofences.", e);
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * When triggerIfAlreadyEntered is false, INITIAL_TRIGGER_ENTER is set so a device already
     * inside reports an enter on registration. When true, INITIAL_TRIGGER_DWELL is set so a device
     * already inside reports no fresh enter on registration.
     */
    private GeofencingRequest buildRequest(List<Geofence> geofences, boolean triggerIfAlreadyEntered) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        if (!triggerIfAlreadyEntered) {
            builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        } else {
            builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL);
        }
        builder.addGeofences(geofences);
        return builder.build();
    }

    void removeGeofences() {
        if (geofencingClient != null) {
            geofencingClient.removeGeofences(pendingIntent);
        }
    }

    /**
     * The codes are converted once per event and then applied to every triggering fence. The
     * application context is used because the work outlives the receiver call.
     */
    void handleTransition(Context context, int transition, List<Geofence> geofences) {
        int event = transitionToEvent(transition);
        int status = transitionToProximity(transition);
        for (Geofence geofence : geofences) {
            // Each fence is looked up and saved in its own executor task, so one bad request id
            // does not affect the others.
            updateGeofence(context.getApplicationContext(), event, status, geofence);
        }
    }

    private void showNotification(Context context, StoredGeofence geofence) {
        String eventName;
        // Reads the event that updateGeofence just stored. Codes other than 21, 22 and 23 are
        // labelled "Unknown".
        switch (geofence.state.getLastEvent()) {
            case 21:
                eventName = "Enter";
                break;
            case 22:
                eventName = "Dwell";
                break;
            case 23:
                eventName = "Exit";
                break;
            default:
                eventName = "Unknown";
        }
        SeltetroLog.d("GeofenceScanner", "Geofence update: " + eventName + ": " + geofence.entity.getName());
        // The millisecond clock cast to int serves as the notification id, so hits in different
        // milliseconds normally post separate notifications.
        NotificationUtils.showDebugNotification(context, (int) System.currentTimeMillis(),
                "Geofence Trigger Hi",
                String.format(Locale.UK, "%s : %s", eventName, geofence.entity.getName()));
    }

    private void updateGeofence(final Context context, final int event, final int proximity, final Geofence requestedGeofence) {
        if (executor != null) {
            executor.submit(new Runnable() {

                @Override
                public void run() {
                    // Request ids are expected to be stored numeric geofence ids. A non-numeric id
                    // makes parseLong throw inside the task, and submit keeps that exception in a
                    // Future that is discarded.
                    StoredGeofence geofence = repositories.inventory().getGeofence(Long.parseLong(requestedGeofence.getRequestId()));
                    if (geofence != null && geofence.entity != null) {
                        GeofenceState state = geofence.getEntityState();
                        // Example: saved last event 21 and proximity 21, then a dwell arrives as
                        // event 22 and proximity 21. Only the event differs, so the state is saved
                        // and a hit is dispatched. A repeated enter changes nothing, so nothing is
                        // saved or sent.
                        boolean lastEventChanged = state.getLastEvent() != event;
                        boolean proximityChanged = state.getProximityStatus() != proximity;
                        if (lastEventChanged) {
                            state.setLastEvent(event);
                            state.setLastEventTimeStamp(System.currentTimeMillis());
                        }
                        if (proximityChanged) {
                            state.setProximityStatus(proximity);
                            state.setProximityStatusTimestamp(System.currentTimeMillis());
                        }
                        // At most one repository write per transition, even when both fields
                        // change.
                        if (lastEventChanged || proximityChanged) {
                            repositories.inventory().updateGeofenceState(state);
                        }
                        if (lastEventChanged) {
                            // A change in proximity alone is saved without a hit. For example,
                            // last event 22 with proximity 0 followed by another dwell updates
                            // only the proximity.
                            dispatchHit(context, geofence);
                        }
                    }
                }
            });
        }
    }

    private void dispatchHit(Context context, StoredGeofence geofence) {
        // The trigger is built from the state after the update, so the broadcast carries the new
        // event.
        GeofenceTrigger trigger = new GeofenceTrigger(geofence.entity, geofence.state);
        showNotification(context, geofence);
        GeofenceBroadcast.send(context, trigger);
        repositories.hits().trackGeofenceHit(context, geofence);
    }

    ExecutorService getExecutor() {
        // When initialize has not run, each call returns a new single-thread executor instead of a
        // shared one.
        return executor == null ? Executors.newSingleThreadExecutor() : executor;
    }

    // Maps a Play services transition to the SDK event code: 21 enter, 23 exit, 22 dwell, 0 unknown
    private int transitionToEvent(int transition) {
        switch (transition) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                return 21;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                return 23;
            case Geofence.GEOFENCE_TRANSITION_DWELL:
                return 22;
            default:
                return 0;
        }
    }

    // Maps a Play services transition to the proximity status: 21 inside, 20 outside, 0 unknown
    private int transitionToProximity(int transitionEvent) {
        // Enter and dwell both mean inside, so a dwell that follows an enter changes the last
        // event but leaves proximity at 21.
        switch (transitionEvent) {
            case Geofence.GEOFENCE_TRANSITION_DWELL:
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                return 21;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                return 20;
            default:
                return 0;
        }
    }

}
