/*
 * Gives scanning kits lifecycle hooks for foreground changes, scanning start and stop, and device
 * boot; each does nothing unless overridden.
 */
package com.seltetro.sdk;

import android.content.Context;

public abstract class ScanningKit extends Kit {
  protected void onAppDidEnterForeground(Context context, boolean isFirstOpenSession) {
  }

  protected void onAppDidExitForeground(Context context, boolean isForegroundWithoutScanning) {
  }

  protected void startScanning(Context context) {
  }

  protected void stopScanning(Context context) {
  }

  protected void onDeviceBooted(Context context) {
  }
}
