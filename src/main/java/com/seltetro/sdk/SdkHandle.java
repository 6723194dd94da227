package com.seltetro.sdk;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.seltetro.sdk.beacon.BeaconKit;
import com.seltetro.sdk.geofence.GeofenceKit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds and holds the SDK's parts for the process: database, API clients, repositories,
 * preferences, job dispatcher and kits. The repositories' blocking work runs on one executor.
 */
class SdkHandle {

    static final int PERMISSIONS_REQUEST_CODE = 7301;
    private static final int[] NETWORK = {Constraint.ON_ANY_NETWORK};
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Context context;
    private final SeltetroConfig config;
    private final List<ScanningKit> kits = new ArrayList<>();
    private PreferencesManager preferences;
    private DataRepositories repositories;
    private JobDispatcher jobDispatcher;
    private LocationProvider locationProvider;
    private ExecutorService executor;

    SdkHandle(Context context, SeltetroConfig config) {
        this.context = context;
        this.config = config;
    }

    void initialize(Context context) {
        Bundle metaData = metaData(context);
        preferences = new SharedPreferencesManager(context);
        ApiClients apiClients = new ApiClients(metaData.getString("com.seltetro.CLIENT_ID"),
                metaData.getString("com.seltetro.CLIENT_SECRET"));
        LocalDatabase database = Room.databaseBuilder(context, LocalDatabase.class, "seltetro.db").build();
        locationProvider = new LocationProvider(context);
        repositories = new DataRepositories(
                new DefaultInventoryRepository(apiClients.getEventApi(), database, new BarometerReader(context),
                        locationProvider, preferences),
                new DefaultHitsRepository(apiClients.getEventApi(), database, locationProvider, preferences));
        jobDispatcher = new FirebaseJobDispatcherAdapter(new FirebaseJobDispatcher(new GooglePlayDriver(context)));
        executor = Executors.newSingleThreadExecutor();

        if (preferences.isCrashReportingEnabled()) {
            RollbarExceptionHandler handler = new RollbarExceptionHandler(context);
            handler.setNextHandler(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        if (config.allKits) {
            kits.add(new GeofenceKit());
            kits.add(new BeaconKit());
        }
        for (ScanningKit kit : kits) {
            kit.init(context, preferences, repositories, jobDispatcher, executor);
        }
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleListener(context));
        scheduleJobs();
        locationProvider.requestLocationUpdates(context, preferences.getLocationUpdateInterval());
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /** (Re)schedules the recurring jobs at the intervals the preferences hold. */
    private void scheduleJobs() {
        jobDispatcher.scheduleRecurringJob("inventory-update", InventoryUpdateJobService.class, NETWORK,
                preferences.getLastUpdateInterval());
        jobDispatcher.scheduleRecurringJob("remote-settings", RemoteSettingsJobService.class, NETWORK,
                preferences.getSettingsUpdateInterval());
        jobDispatcher.scheduleRecurringJob("hits-upload", HitsUploadJobService.class, NETWORK,
                preferences.getHitUploadInterval());
        jobDispatcher.scheduleRecurringJob("locations-upload", LocationsUploadJobService.class, NETWORK,
                preferences.getLocationsUploadInterval());
    }

    String getCustomId() {
        return preferences.getCustomId();
    }

    /** Asks for the location permissions not yet granted; returns them. */
    String[] requestPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : LOCATION_PERMISSIONS) {
            if (!PermissionUtils.hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        String[] permissions = missing.toArray(new String[0]);
        if (permissions.length > 0) {
            ActivityCompat.requestPermissions(activity, permissions, PERMISSIONS_REQUEST_CODE);
        }
        return permissions;
    }

    /** Once location is granted, location updates and the kits' scanning start. */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    locationProvider.requestLocationUpdates(context, preferences.getLocationUpdateInterval());
                    for (ScanningKit kit : kits) {
                        kit.startScanning(context);
                    }
                    return;
                }
            }
        }
    }

    void onAppForegrounded(Context context) {
        boolean firstOpen = preferences.isFirstOpen();
        preferences.setIsFirstOpen(false);
        preferences.setIsInForeground(true);
        for (ScanningKit kit : kits) {
            kit.onAppDidEnterForeground(context, firstOpen);
        }
    }

    void onAppBackgrounded(Context context) {
        preferences.setIsInForeground(false);
        for (ScanningKit kit : kits) {
            kit.onAppDidExitForeground(context, preferences.isForegroundOnly());
        }
    }

    /** Fetches the inventory for the location (the last known one when null) and stores it. */
    void updateInventory(final Context context, final Location location, final SeltetroRequestCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Location at = location != null ? location : locationProvider.getLastLocation(context);
                boolean updated = repositories.inventory().updateInventory(context, at);
                if (updated) {
                    // The answer sets when the next update is due.
                    jobDispatcher.scheduleRecurringJob("inventory-update", InventoryUpdateJobService.class, NETWORK,
                            preferences.getLastUpdateInterval());
                    registerWakeupArea(context);
                    refresh(context);
                }
                deliver(callback, updated);
            }
        });
    }

    /** Leaving the area the inventory was fetched for brings InventoryUpdateReceiver a new update. */
    private void registerWakeupArea(Context context) {
        Location centre = preferences.getWakeupGeofenceCenter();
        if (centre != null && PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Geofence wakeup = new Geofence.Builder()
                    .setRequestId("wakeup")
                    .setCircularRegion(centre.getLatitude(), centre.getLongitude(), preferences.getWakeupGeofenceRadius())
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build();
            LocationServices.getGeofencingClient(context).addGeofences(
                    new GeofencingRequest.Builder().setInitialTrigger(0).addGeofence(wakeup).build(),
                    InventoryUpdateReceiver.getPendingIntent(context));
        }
    }

    /** Registers the stored inventory again with the kits. */
    void refreshInventory(final Context context, final SeltetroRequestCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                refresh(context);
                deliver(callback, true);
            }
        });
    }

    private void refresh(Context context) {
        for (ScanningKit kit : kits) {
            kit.startScanning(context);
        }
    }

    /** Sends the stored hits and the around-me triggers. */
    void uploadHits(final Context context, final SeltetroRequestCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean hits = repositories.hits().flushExpiredHits(context);
                boolean aroundMe = repositories.inventory().flushTriggersAroundMe(context);
                deliver(callback, hits && aroundMe);
            }
        });
    }

    void uploadLocations(final Context context, final SeltetroRequestCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                deliver(callback, repositories.hits().flushBatchedLocations(context));
            }
        });
    }

    /** Fetches the remote settings; the jobs then run at the intervals they set. */
    void refreshRemoteSettings(final Context context, final SeltetroRequestCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean updated = repositories.inventory().updateRemoteSettings(context);
                if (updated) {
                    scheduleJobs();
                }
                deliver(callback, updated);
            }
        });
    }

    ExecutorService getExecutor() {
        return executor;
    }

    DataRepositories getRepositories() {
        return repositories;
    }

    /** A proximity payload shown to the user counts as a hit of its tag. */
    void onProximityTracked(final Context context, final String tag) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                repositories.hits().trackNotificationClicked(context, tag);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void deliver(SeltetroRequestCallback callback, boolean result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
