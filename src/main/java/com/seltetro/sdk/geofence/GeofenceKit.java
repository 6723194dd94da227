/*
 * Connects the host's lifecycle callbacks to the geofence scanner singleton. init must run first,
 * because it hands the scanner the preferences, repositories and executor that every later call
 * relies on. Device boot and entering the foreground both re-register the stored geofences.
 * Leaving the foreground removes them only when the app is closing. Each override calls the
 * superclass first and then acts on the scanner.
 */
package com.seltetro.sdk.geofence;

import android.content.Context;

import com.seltetro.sdk.DataRepositories;
import com.seltetro.sdk.JobDispatcher;
import com.seltetro.sdk.PreferencesManager;
import com.seltetro.sdk.ScanningKit;
import com.seltetro.sdk.SeltetroLog;

import java.util.concurrent.ExecutorService;

public final class GeofenceKit extends ScanningKit {

    @Override
    protected void init(Context context, PreferencesManager preferences, DataRepositories repositories, JobDispatcher dispatcher, ExecutorService executor) {
        SeltetroLog.d("GeofenceKit", "init");
        // Later start and stop calls do nothing useful until this has supplied the client and the
        // executor.
        GeofenceScanner.getInstance().initialize(context, preferences, repositories, executor);
    }

    @Override
    protected void onDeviceBooted(Context context) {
        super.onDeviceBooted(context);
        SeltetroLog.d("GeofenceKit", "onDeviceBooted");
        // Registrations made before boot are gone after a reboot, so they are rebuilt from the
        // inventory here.
        startScanning(context);
    }

    @Override
    protected void onAppDidEnterForeground(Context context, boolean launchIntent) {
        super.onAppDidEnterForeground(context, launchIntent);
        SeltetroLog.d("GeofenceKit", "onAppDidEnterForeground");
        startScanning(context);
    }

    @Override
    protected void onAppDidExitForeground(Context context, boolean closingApp) {
        super.onAppDidExitForeground(context, closingApp);
        SeltetroLog.d("GeofenceKit", "onAppDidExitForeground");
        // A plain move to the background keeps the fences registered, so transitions still arrive
        // while the app is not visible.
        if (closingApp) {
            stopScanning(context);
        }
    }

    @Override
    protected void stopScanning(Context context) {
        super.stopScanning(context);
        SeltetroLog.d("GeofenceKit", "stopScanning");
        // Drops every fence registered through the scanner's shared PendingIntent. Stored
        // proximity state is left in place for the next registration.
        GeofenceScanner.getInstance().removeGeofences();
    }

    @Override
    protected void startScanning(Context context) {
        super.startScanning(context);
        SeltetroLog.d("GeofenceKit", "startScanning");
        GeofenceScanner.getInstance().registerGeofences(context);
    }

}
