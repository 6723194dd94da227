/*
 * Stand-in for firebase-jobdispatcher (not served): a small working replacement of the members the
 * SDK calls. A scheduled job's JobService runs on the main looper at the start of its execution
 * window, a recurring one again every window end, a failed one again after 30 s; cancel(tag)
 * stops it.
 */
package com.firebase.jobdispatcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class FirebaseJobDispatcher {

    static final long RETRY_MILLIS = 30000;
    private static final Map<String, Runnable> SCHEDULED = new HashMap<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Context context;

    public FirebaseJobDispatcher(Driver driver) {
        this.context = driver.context;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void mustSchedule(Job job) {
        post(job, job.trigger.start * 1000L);
    }

    public int cancel(String tag) {
        Runnable run = SCHEDULED.remove(tag);
        if (run != null) {
            HANDLER.removeCallbacks(run);
        }
        return 0;
    }

    void post(final Job job, long delayMillis) {
        synchronized (FirebaseJobDispatcher.class) {
            if (job.replaceCurrent || !SCHEDULED.containsKey(job.tag)) {
                cancel(job.tag);
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        synchronized (FirebaseJobDispatcher.class) {
                            SCHEDULED.remove(job.tag);
                        }
                        if (job.recurring) {
                            post(job, job.trigger.end * 1000L);
                        }
                        start(job);
                    }
                };
                SCHEDULED.put(job.tag, run);
                HANDLER.postDelayed(run, delayMillis);
            }
        }
    }

    private void start(Job job) {
        try {
            JobService service = job.service.newInstance();
            service.start(context, new JobParameters(job, this));
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
