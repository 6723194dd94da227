/* Stand-in for firebase-jobdispatcher (see FirebaseJobDispatcher.java): the running job. */
package com.firebase.jobdispatcher;

import android.os.Bundle;

public class JobParameters {
    final Job job;
    final FirebaseJobDispatcher dispatcher;

    JobParameters(Job job, FirebaseJobDispatcher dispatcher) {
        this.job = job;
        this.dispatcher = dispatcher;
    }

    public String getTag() {
        return job.tag;
    }

    public Bundle getExtras() {
        return job.extras;
    }
}
