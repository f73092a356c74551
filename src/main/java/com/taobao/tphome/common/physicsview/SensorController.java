/*
 * Turns accelerometer tilt into sideways force requests for a SensorListener. register attaches
 * the listener built in the constructor and unregister detaches it. Between those calls, each
 * reading is reduced to one signed tilt value and scaled, and only strong tilts are passed on, as
 * a magnitude plus a left flag.
 */
package com.taobao.tphome.common.physicsview;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.badlogic.gdx.physics.box2d.World;

public class SensorController {

    public interface SensorListener {

        void sendSensorForce(int progress, boolean left);
    }

    private static final String TAG;

    static {
        TAG = "d";
    }

    private SensorManager sensorManager;
    private Sensor accelerometer;

    private SensorEventListener listener;
    private SensorListener bubble;

    private boolean landscape = true;

    public SensorController(Context context, SensorListener bubble, World world) {
        this.bubble = bubble;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float xSensor = event.values[0];
                float ySensor = event.values[1];
                // landscape is never changed in this class, so the negated x axis is used as the
                // tilt; otherwise the y axis would be.
                if (landscape) xSensor = -xSensor;
                else xSensor = ySensor;
                xSensor *= 2.5f;
                // A tilt passes only above 4 m/s² before scaling; for example, a raw x of -6
                // becomes 15, which sends a progress of 7 with left false.
                if (Math.abs(xSensor) > 10 && bubble != null) {
                    SensorController.this.bubble.sendSensorForce(Math.abs((int) (0.5f * xSensor)), xSensor < 0 ? true : false);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
    }

    /**
     * Each register call should be matched by unregister, so the listener stops receiving readings
     * when it is no longer needed.
     */
    public void register() {
        sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregister() {
        sensorManager.unregisterListener(listener);
    }
}
