package com.seltetro.sdk;

import android.app.Activity;
import android.content.Context;

/**
 * Entry point for initializing the Seltetro SDK with a configuration,
 * requesting permissions and forwarding permission results.
 */
public final class Seltetro {

  /**
   * Volatile, so a handle set on one thread is visible to readers on other threads.
   */
  private static volatile SdkHandle instance;

  /**
   * Initializes the SDK once, using the application context and the given configuration.
   *
   * @param application Context used to obtain the application context
   * @param config The Seltetro SDK configuration passed in as a SeltetroConfig object.
   */
  public static void with(Context application, SeltetroConfig config) {
    // Only the first call builds the handle; later calls and their configs are ignored.
    if (instance == null) {
      Context applicationContext = application.getApplicationContext();
      // Assigned before initialize runs, so getInstance already returns this handle during
      // initialization.
      instance = new SdkHandle(applicationContext, config);
      instance.initialize(applicationContext);
    }
  }

  /**
   * @return the custom ID from the SDK, or null if the SDK is not initialized.
   */
  public static String getCustomId() {
    // Callers must handle null until with has been called.
    if (instance != null) {
      return instance.getCustomId();
    }
    return null;
  }

  /**
   * Requests the permissions used by the SDK.
   *
   * @param activity The Activity in which to apply the permissions request.
   * @return the result from the SDK, or null if the SDK is not initialized.
   */
  public static String[] requestPermissions(Activity activity) {
    if (instance != null) {
      return instance.requestPermissions(activity);
    }
    return null;
  }

  /**
   * Forwards the results of a permissions request to the SDK.
   *
   * @param activity The Activity in which the permissions request was made.
   */
  public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
      int[] grantResults) {
    if (instance != null) {
      // Only the request code and results are forwarded; the activity is not passed on.
      instance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * Returns the SDK instance, or logs a warning and returns null if it is not initialized.
   */
  static SdkHandle getInstance() {
    // Internal callers get null rather than an exception and must check for it.
    if (instance == null) {
      SeltetroLog.w("Seltetro", "The SDK must be initialized using Seltetro.with(Context, SeltetroConfig)");
      return null;
    }
    return instance;
  }
}
