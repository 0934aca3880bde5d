/*
 * Turns accelerometer readings into shake callbacks. The constructor registers the listener at
 * once, and stop() removes it. Each reading at least 70 ms after the last accepted one is compared
 * with the previous sample, and a scaled change rate at or above 3000 fires onShake. lastX/Y/Z and
 * lastUpdateTime carry state from one accepted reading to the next.
 */
package com.android.app.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听：注册加速度传感器，两次采样间速度超过阈值时回调 onShake
 */
public class ShakeListener implements SensorEventListener {

    /**
     * The threshold is compared with sqrt(dx²+dy²+dz²) / ms * 10000, so a change of magnitude 21
     * over 70 ms gives exactly 3000.
     */
    private static final int SPEED_SHRESHOLD = 3000;
    /**
     * Readings that come sooner than this after the last accepted one are dropped and do not move
     * the baseline.
     */
    private static final int UPTATE_INTERVAL_TIME = 70;

    public interface OnShakeListener {
        void onShake();
    }

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private float lastX, lastY, lastZ;
    private long lastUpdateTime;

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Registration starts right away, so a caller only needs stop() and, after that, start()
        // again.
        start();
    }

    public void start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A device without an accelerometer gets no registration and never reports a shake.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // The first reading is always accepted, because lastUpdateTime starts at 0 and the
        // interval is huge.
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return;
        }
        // The time and the values are updated before the check, so every accepted reading becomes
        // the next baseline whether or not it fires.
        lastUpdateTime = currentUpdateTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Worked case: deltas (12, 16, 0) have magnitude 20, and over 70 ms this gives 20/70*10000
        // ≈ 2857, which stays below the threshold.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        // With no listener set, the reading still updates the baseline but nothing is called.
        if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
