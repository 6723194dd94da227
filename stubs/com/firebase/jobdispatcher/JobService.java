/* Stand-in for firebase-jobdispatcher (see FirebaseJobDispatcher.java): the service a job runs. */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    void start(Context context, JobParameters job) {
        if (getBaseContext() == null) {
            attachBaseContext(context);
        }
        onStartJob(job);
    }

    /** A job that asks to be rescheduled runs again after the retry delay. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        if (needsReschedule && !job.job.recurring) {
            job.dispatcher.post(job.job, FirebaseJobDispatcher.RETRY_MILLIS);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
