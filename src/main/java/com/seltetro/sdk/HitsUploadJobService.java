/*
 * Runs a hit upload as a background job: onStartJob hands the work to the SDK instance and keeps
 * the job open until the upload callback calls jobFinished.
 */
package com.seltetro.sdk;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class HitsUploadJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {
        SdkHandle sdk = Seltetro.getInstance();
        if (sdk != null) {
            sdk.uploadHits(getApplicationContext(), new SeltetroRequestCallback() {
                @Override public void onResult(Object res) {
                    // res must be a Boolean or null; any other type makes this cast throw.
                    finishJob((Boolean) res);
                }

                public void finishJob(Boolean res) {
                    // Reschedule only when the upload reported a failure
                    jobFinished(params, (res != null && !res) ? true : false);
                }
            });

            return true;
        }

        // With no SDK instance there is nothing to run, and false marks the job as already
        // finished.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
