/*
 * Runs the SDK's location upload as a background job, starting the upload through the SDK handle
 * and ending the job when its callback reports a result.
 */
package com.seltetro.sdk;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class LocationsUploadJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        SdkHandle sdkHandle = Seltetro.getInstance();
        if (sdkHandle != null) {
            sdkHandle.uploadLocations(getApplicationContext(), new SeltetroRequestCallback() {
                @Override
                public void onResult(Object result) {
                    handleUploadResult((Boolean) result);
                }

                public void handleUploadResult(Boolean result) {
                    // A result of false asks for a reschedule; a null or true result finishes the
                    // job for good.
                    jobFinished(jobParameters,
                            result != null && !result);
                }
            });
            // True tells the dispatcher that the work continues until jobFinished is called.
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
