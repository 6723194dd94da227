/* Stand-in for firebase-jobdispatcher (see FirebaseJobDispatcher.java); jobs run in-process, not through Google Play. */
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver extends Driver {
    public GooglePlayDriver(Context context) {
        super(context);
    }
}
