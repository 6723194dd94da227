/* Stand-in for firebase-jobdispatcher (see FirebaseJobDispatcher.java). */
package com.firebase.jobdispatcher;

public final class RetryStrategy {
    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy();
}
