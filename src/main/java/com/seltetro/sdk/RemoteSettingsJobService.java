/*
 * Runs a scheduled job that refreshes the SDK's remote settings, then reports completion to the
 * job dispatcher when the asynchronous refresh calls back.
 */
package com.seltetro.sdk;

import android.annotation.SuppressLint;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class RemoteSettingsJobService extends JobService {
  @SuppressLint("MissingPermission")
  @Override public boolean onStartJob(final JobParameters jobParameters) {
    SdkHandle seltetro = Seltetro.getInstance();

    if (seltetro != null) {
      seltetro.refreshRemoteSettings(getApplicationContext(), new SeltetroRequestCallback() {
        @Override public void onResult(Object result) {
          onJobFinished((Boolean) result);
        }

        public void onJobFinished(Boolean result) {
          // The second argument asks for a retry only when the result is false; true or null ends
          // the job without rescheduling.
          jobFinished(jobParameters, result != null && !result);
        }
      });

      // Returning true keeps the job open until jobFinished runs from the callback.
      return true;
    }

    return false;
  }

  @Override public boolean onStopJob(JobParameters jobParameters) {
    // False tells the dispatcher not to retry when the job is stopped early.
    return false;
  }
}
