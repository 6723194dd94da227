package com.seltetro.sdk.beacon;

import android.app.PendingIntent;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/** Receives the results of the LE scan that BeaconScanner starts, and hands them to it. */
public class BluetoothScanReceiver extends BroadcastReceiver {

    static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, BluetoothScanReceiver.class);
        intent.setAction("com.seltetro.sdk.beacon.action.ACTION_SCAN_RESULT");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        List<ScanResult> results = intent.getParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
        BeaconScanner.getInstance().processScanResults(context, results);
    }
}
