/* Stand-in for firebase-jobdispatcher (see FirebaseJobDispatcher.java): what runs the jobs. */
package com.firebase.jobdispatcher;

import android.content.Context;

public abstract class Driver {
    final Context context;

    Driver(Context context) {
        this.context = context.getApplicationContext();
    }
}
