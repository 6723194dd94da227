/*
 * Abstracts job scheduling by tag: recurring jobs repeat at an interval, immediate jobs run once,
 * each is bound to a JobService class, a trigger list and optional extras, and cancelJob removes a
 * job by its tag.
 */
package com.seltetro.sdk;

import android.os.Bundle;

import com.firebase.jobdispatcher.JobService;

public interface JobDispatcher {
    void scheduleRecurringJob(String tag, Class<? extends JobService> clazz, int[] triggers, long interval);

    void scheduleRecurringJob(String tag, Class<? extends JobService> clazz, int[] triggers, long interval, Bundle extras);

    void dispatchImmediateJob(String tag, Class<? extends JobService> clazz, int[] triggers, Bundle extras);

    void dispatchImmediateJob(String tag, Class<? extends JobService> clazz, int[] triggers);

    void cancelJob(String tag);
}
