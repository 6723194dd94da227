/* Stand-in for firebase-jobdispatcher (see FirebaseJobDispatcher.java); the network is always up here. */
package com.firebase.jobdispatcher;

public final class Constraint {
    public static final int ON_ANY_NETWORK = 2;
}
