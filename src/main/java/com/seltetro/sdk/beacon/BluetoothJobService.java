package com.seltetro.sdk.beacon;

import android.os.Handler;
import android.os.Looper;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/** A beacon scan: it runs for the scan duration its extra gives, then stops. */
public class BluetoothJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {
        final BeaconScanner scanner = BeaconScanner.getInstance();
        scanner.startScan(getApplicationContext());
        long duration = params.getExtras() != null ? params.getExtras().getLong("com.seltetro.sdk.beacon.EXTRA_HIT_TRIGGER") : 0;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                scanner.stopScan(getApplicationContext());
                jobFinished(params, false);
            }
        }, duration);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        BeaconScanner.getInstance().stopScan(getApplicationContext());
        return false;
    }
}
