/* Stand-in for firebase-jobdispatcher (see FirebaseJobDispatcher.java); the network is always up here. */
package com.firebase.jobdispatcher;

public final class Constraint {
    public static final int ON_ANY_NETWORK = 2;
    public static final int ON_UNMETERED_NETWORK = 1;
    public static final int DEVICE_CHARGING = 4;
}
