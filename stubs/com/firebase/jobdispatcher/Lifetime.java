/* Stand-in for firebase-jobdispatcher (see FirebaseJobDispatcher.java). */
package com.firebase.jobdispatcher;

public final class Lifetime {
    public static final int UNTIL_NEXT_BOOT = 1;
}
