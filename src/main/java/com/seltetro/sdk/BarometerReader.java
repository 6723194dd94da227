/*
 * Turns the pressure sensor's callback into one blocking reading. measurePressure registers a
 * listener and schedules a one-second timeout on a fresh handler thread; whichever fires first
 * supplies the result, and each path unregisters the listener. The newest reading is kept in
 * lastPressure and returned when there is no sensor, on timeout or on error.
 */
package com.seltetro.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

class BarometerReader {

  private SensorManager sensorManager;
  private Sensor barometer;

  /**
   * Stays 0 until a reading arrives, so a device without a sensor gets 0.
   */
  private float lastPressure = 0;

  BarometerReader(Context context) {
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    if (sensorManager != null) {
      barometer = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
    }
  }

  private void registerListener(SensorEventListener listener) {
    if (sensorManager != null && barometer != null) {
      sensorManager.registerListener(listener, barometer, SensorManager.SENSOR_DELAY_NORMAL);
    }
  }

  private void unregisterListener(SensorEventListener listener) {
    if (sensorManager != null) {
      sensorManager.unregisterListener(listener);
    }
  }

  // Blocks until a reading arrives or one second passes; falls back to the last known value.
  float measurePressure() {
    if (sensorManager == null || barometer == null) return lastPressure;

    HandlerThread thread = new HandlerThread("barometer-helper");
    thread.start();
    final Handler handler = new Handler(thread.getLooper());
    final BlockingResult<Float> result = new BlockingResult<>();

    final SensorEventListener listener = new SensorEventListener() {
      @Override
      public void onSensorChanged(SensorEvent event) {
        unregisterListener(this);
        // Cancels the pending timeout so it cannot set the result again after this reading.
        handler.removeCallbacksAndMessages(null);
        // values[0] is the pressure in hPa.
        lastPressure = event.values[0];
        result.set(lastPressure);
      }

      @Override
      public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    };

    registerListener(listener);

    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        unregisterListener(listener);
        result.set(lastPressure);
      }
    }, 1000);

    try {
      float pressure = result.get();
      // quitSafely, from API 18, lets messages already due run before the looper stops.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        thread.quitSafely();
      } else {
        thread.quit();
      }
      return pressure;
    } catch (Exception ex) {
      unregisterListener(listener);
      thread.quit();
      return lastPressure;
    }
  }
}
