/*
 * Runs a scheduled inventory update as a background job: it fetches the SDK handle, starts the
 * update with no location, and ends the job through jobFinished once the update callback fires.
 */
package com.seltetro.sdk;

import android.annotation.SuppressLint;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class InventoryUpdateJobService extends JobService {

    @Override
    @SuppressLint("MissingPermission")
    public boolean onStartJob(final JobParameters jobParameters) {
        SdkHandle sdkHandle = Seltetro.getInstance();
        if (sdkHandle != null) {
            sdkHandle.updateInventory(getApplicationContext(), null, new SeltetroRequestCallback() {
                @Override
                public void onResult(Object result) {
                    handleJobResult((Boolean) result);
                }

                public void handleJobResult(Boolean result) {
                    // Asks for a reschedule only when the result is an explicit false; a null or
                    // true result ends the job without a retry.
                    jobFinished(jobParameters,
                            result != null && !result);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
