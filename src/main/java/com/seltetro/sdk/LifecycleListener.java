/*
 * Forwards lifecycle stop and start events to the SDK as app-backgrounded and app-foregrounded
 * calls, using the context given at construction. Both handlers do nothing when the SDK instance
 * is absent.
 */
package com.seltetro.sdk;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;

class LifecycleListener implements LifecycleObserver {

    /**
     * Held for the lifetime of the observer and passed to both SDK callbacks.
     */
    private Context context;

    LifecycleListener(Context context) {
        this.context = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @SuppressWarnings("unused")
    public void appDidExitForeground() {
        SeltetroLog.d("LifecycleListener", "Exited foreground");
        SdkHandle sdkHandle = Seltetro.getInstance();
        if (sdkHandle != null) {
            sdkHandle.onAppBackgrounded(context);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @SuppressWarnings("unused")
    public void appDidEnterForeground() {
        SeltetroLog.d("LifecycleListener", "Entered foreground");
        SdkHandle sdkHandle = Seltetro.getInstance();
        if (sdkHandle != null) {
            sdkHandle.onAppForegrounded(context);
        }
    }
}
