package com.seltetro.sdk;

import android.os.Bundle;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.JobService;

import java.util.concurrent.TimeUnit;

/**
 * Every job replaces any job with the same tag. Every job lasts only until the next boot, so it
 * must be scheduled again after a reboot.
 */
class FirebaseJobDispatcherAdapter implements JobDispatcher {

    private FirebaseJobDispatcher firebaseDispatcher;

    FirebaseJobDispatcherAdapter(FirebaseJobDispatcher firebaseDispatcher) {
        this.firebaseDispatcher = firebaseDispatcher;
    }

    @Override
    public void scheduleRecurringJob(String tag, Class<? extends JobService> serviceClass, int[] contraints, long intervalMillis) {
        scheduleRecurringJob(tag, serviceClass, contraints, intervalMillis, null);
    }

    @Override
    public void scheduleRecurringJob(String tag, Class<? extends JobService> serviceClass, int[] contraints, long intervalMillis, Bundle extras) {
        // Milliseconds are truncated to whole seconds, e.g. 90500 becomes 90. Anything under 1000
        // becomes 0.
        int interval = (int) TimeUnit.SECONDS.convert(intervalMillis, TimeUnit.MILLISECONDS);
        com.firebase.jobdispatcher.Job.Builder jobBuilder = firebaseDispatcher.newJobBuilder();
        jobBuilder.setService(serviceClass);
        jobBuilder.setTag(tag);
        jobBuilder.setRecurring(true);
        jobBuilder.setReplaceCurrent(true);
        jobBuilder.setExtras(extras);
        jobBuilder.setRetryStrategy(com.firebase.jobdispatcher.RetryStrategy.DEFAULT_EXPONENTIAL);
        jobBuilder.setLifetime(com.firebase.jobdispatcher.Lifetime.UNTIL_NEXT_BOOT);
        jobBuilder.setTrigger(com.firebase.jobdispatcher.Trigger.executionWindow(
                interval - 30 > 0 ? interval - 30 : 0, interval + 30));
        // With null, the library's default constraints apply.
        if (contraints != null) {
            jobBuilder.setConstraints(contraints);
        }
        // mustSchedule throws when scheduling fails instead of returning a result code.
        firebaseDispatcher.mustSchedule(jobBuilder.build());
    }

    @Override
    public void dispatchImmediateJob(String tag, Class<? extends JobService> serviceClass, int[] contraints) {
        dispatchImmediateJob(tag, serviceClass, contraints, null);
    }

    @Override
    public void dispatchImmediateJob(String tag, Class<? extends JobService> serviceClass, int[] contraints, Bundle extras) {
        com.firebase.jobdispatcher.Job.Builder jobBuilder = firebaseDispatcher.newJobBuilder();
        jobBuilder.setService(serviceClass);
        jobBuilder.setTag(tag);
        jobBuilder.setRecurring(false);
        jobBuilder.setReplaceCurrent(true);
        jobBuilder.setExtras(extras);
        jobBuilder.setRetryStrategy(com.firebase.jobdispatcher.RetryStrategy.DEFAULT_EXPONENTIAL);
        jobBuilder.setLifetime(com.firebase.jobdispatcher.Lifetime.UNTIL_NEXT_BOOT);
        // Asks for the job to run within 0–5 seconds.
        jobBuilder.setTrigger(com.firebase.jobdispatcher.Trigger.executionWindow(0, 5));
        if (contraints != null) {
            jobBuilder.setConstraints(contraints);
        }
        firebaseDispatcher.mustSchedule(jobBuilder.build());
    }

    @Override
    public void cancelJob(String tag) {
        firebaseDispatcher.cancel(tag);
    }
}
