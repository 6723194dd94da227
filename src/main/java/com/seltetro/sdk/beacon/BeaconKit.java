package com.seltetro.sdk.beacon;

import android.content.Context;

import com.seltetro.sdk.DataRepositories;
import com.seltetro.sdk.JobDispatcher;
import com.seltetro.sdk.PreferencesManager;
import com.seltetro.sdk.ScanningKit;
import com.seltetro.sdk.SeltetroLog;

import java.util.concurrent.ExecutorService;

/** The beacon kit: scans for the inventory's beacons while the app is used and at the scan interval. */
public final class BeaconKit extends ScanningKit {

    @Override
    protected void init(Context context, PreferencesManager preferences, DataRepositories repositories, JobDispatcher dispatcher, ExecutorService executor) {
        SeltetroLog.d("BeaconKit", "init");
        BeaconScanner.getInstance().init(context, preferences, repositories, dispatcher, executor);
    }

    @Override
    protected void onDeviceBooted(Context context) {
        super.onDeviceBooted(context);
        startScanning(context);
    }

    @Override
    protected void onAppDidEnterForeground(Context context, boolean isFirstOpenSession) {
        super.onAppDidEnterForeground(context, isFirstOpenSession);
        BeaconScanner.getInstance().dispatchImmediateScan();
    }

    @Override
    protected void startScanning(Context context) {
        super.startScanning(context);
        BeaconScanner.getInstance().scheduleRecurringScan();
    }

    @Override
    protected void stopScanning(Context context) {
        super.stopScanning(context);
        BeaconScanner.getInstance().cancelScan();
        BeaconScanner.getInstance().stopScan(context);
    }
}
