/* Stand-in for firebase-jobdispatcher (see FirebaseJobDispatcher.java): a job's execution window in seconds. */
package com.firebase.jobdispatcher;

public final class Trigger {
    final int start;
    final int end;

    private Trigger(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public static Trigger executionWindow(int windowStart, int windowEnd) {
        return new Trigger(windowStart, windowEnd);
    }
}
