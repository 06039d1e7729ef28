/*
 * Detects shakes from accelerometer readings and reports them to a ShakeAdView. Each reading
 * updates the owner's acceleration. A reading is used only when it arrives over 500 ms after the
 * last used one. The speed is the change in the summed x, y and z values divided by the elapsed
 * milliseconds. A shake is reported above 0.2, at most once per second of quiet.
 */
package com.millennialmedia.android;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * This listener monitors shake events for supported devices.
 */
class ShakeListener implements SensorEventListener {
    final ShakeAdView owner;

    private float currentX;
    private float currentY;
    private float currentZ;
    private float lastX;
    private float lastY;
    private float lastZ;
    private float speed;
    private long timestamp;
    private long lastUpdate;
    private long timeDelta;
    private long lastShakeTime;

    ShakeListener(ShakeAdView owner) {
        this.owner = owner;
        this.currentX = 0.0f;
        this.currentY = 0.0f;
        this.currentZ = 0.0f;
        this.lastX = 0.0f;
        this.lastY = 0.0f;
        this.lastZ = 0.0f;
        this.speed = 0.0f;
        this.timestamp = 0l;
        this.lastUpdate = 0l;
        this.timeDelta = 0l;
        this.lastShakeTime = 0l;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // SensorEvent timestamps are in nanoseconds; dividing by 1,000,000 gives milliseconds.
        timestamp = sensorEvent.timestamp / 1000000L;
        currentX = sensorEvent.values[0];
        currentY = sensorEvent.values[1];
        currentZ = sensorEvent.values[2];
        timeDelta = timestamp - lastUpdate;

        // only process readings spaced far enough apart
        if (timeDelta > 500) {
            owner.updateAcceleration(currentX, currentY, currentZ);

            //compute shake speed
            speed = Math.abs(currentX + currentY + currentZ - lastX - lastY - lastZ) / timeDelta;
            owner.updateAcceleration(currentX, currentY, currentZ);
            //If we exceed the threshold
            if (speed > 0.2f) {
                // only fire when enough time has elapsed since the last
                if (timestamp - lastShakeTime >= 1000) {
                    owner.shakeDetected(speed);
                }

                // This updates even when the report was suppressed. Shakes at 1000, 1800 and 2600
                // ms report once, because each later gap is only 800 ms.
                lastShakeTime = timestamp;
            }

            //remember the last reading
            lastX = currentX;
            lastY = currentY;
            lastZ = currentZ;

            lastUpdate = timestamp;
        }
    }
}
