package com.taobao.android.diva.player.feature.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.ArrayList;

/**
 * 陀螺仪旋转角度监控
 */

public class GyroMotionDetector implements SensorEventListener, MotionDetector {

    private boolean useAccelerometer = false;

    private GyroMotionDetector() {

    }

    /**
     * Initialization-on-demand holder: INSTANCE is built on the first getInstance call, and class
     * initialization makes it a single instance.
     */
    private static class GyroMotionDetectorHolder {
        private final static GyroMotionDetector INSTANCE = new GyroMotionDetector();
    }

    public static GyroMotionDetector getInstance() {
        return GyroMotionDetectorHolder.INSTANCE;
    }

    /**
     * Add a motion listener for the given axis and threshold. A listener that is
     * already monitoring is replaced by a new monitor with the given values.
     *
     * @param context   Context
     * @param listener  Listener
     * @param axis      Axis on which the motion is calculated
     * @param threshold Rotation threshold between data result stages
     * @param minAngle  Minimum degree
     * @param maxAngle  Maximum degree to be reached
     * @param autoWrap  Restart at 'minAngle' when 'maxAngle' has been reached.
     */
    public boolean startMonitor(Context context,
                                MotionListener listener,
                                Axis axis,
                                float threshold,
                                float minAngle,
                                float maxAngle,
                                boolean autoWrap) {
        // Monitors are matched by listener identity, so a null listener could not be found or
        // stopped later.
        if (listener == null) {
            return false;
        }

        // A non-positive threshold falls back to 1 degree; the threshold stays in degrees here
        // (AxisMonitor converts it), while the angles become radians, e.g. -30..30 becomes
        // -0.5236..0.5236.
        AxisMonitor monitor = new AxisMonitor.AxisMonitorBuilder()
                .setThreshold(threshold > 0 ? threshold : 1)
                .setAxis(axis)
                .setMinAngle((float) Math.toRadians(minAngle))
                .setMaxAngle((float) Math.toRadians(maxAngle))
                .setWrapAround(autoWrap)
                .setListener(listener).build();

        // One monitor per listener: a repeat call drops the old monitor, so angle and timestamp
        // start again from zero.
        int index = -1;
        for (int i = 0; i < monitors.size(); i++) {
            if (monitors.get(i).listener == listener) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            monitors.remove(index);
        }

        monitors.add(monitor);

        // The sensor is registered only when the list goes from empty to one monitor; later
        // monitors share it. The new monitor is removed again when false is returned below.
        if (monitors.size() > 1) {
            return true;
        }

        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (sensor == null) {
            Log.e("diva_GyroMotionDetector", "[startMonitor] no gyro sensor, abort...");
            monitors.remove(monitor);
            return false;
        }
        // SENSOR_DELAY_UI sets the event rate; the registration result is the return value.
        boolean isEnable = sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        if (!isEnable) {
            monitors.remove(monitor);
        }
        return isEnable;
    }

    /**
     * This toggles wrap-around, not pausing: with false the angle clamps at min and max.
     */
    public void setMonitorEnabled(MotionListener listener, boolean enabled) {
        for (int i = 0; i < monitors.size(); i++) {
            if (monitors.get(i).listener == listener) {
                monitors.get(i).setWrapAround(enabled);
                break;
            }
        }
    }

    /**
     * Remove a monitor from the list of listeners. When the last monitor has
     * been removed the gyro sensor will automatically be un-registered from the
     * device.
     *
     * @param context  Context
     * @param listener Listener
     */
    public void stopMonitor(Context context, MotionListener listener) {
        int index = -1;
        for (int i = 0; i < monitors.size(); i++) {
            if (monitors.get(i).listener == listener) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            monitors.remove(index);
        }

        // Unregister only once no monitor remains; an unknown listener also gets here when the
        // list is empty.
        if (monitors.size() > 0) {
            return;
        }

        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (useAccelerometer) {
            sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensor == null) {
            Log.e("diva_GyroMotionDetector", "[stopMonitor] no gyro sensor, abort...");
            return;
        }
        sm.unregisterListener(this, sensor);
    }

    public void pauseMonitor(MotionListener listener) {
        for (int i = 0; i < monitors.size(); i++) {
            if (monitors.get(i).listener == listener) {
                monitors.get(i).setPaused(true);
                break;
            }
        }
    }

    public void resumeMonitor(MotionListener listener) {
        for (int i = 0; i < monitors.size(); i++) {
            if (monitors.get(i).listener == listener) {
                monitors.get(i).setPaused(false);
                // A zero timestamp makes the next event only re-seed the time, so the paused
                // interval is never integrated as one large step.
                monitors.get(i).setTimestamp(0);
                break;
            }
        }
    }

    /**
     * See {@link SensorEventListener#onSensorChanged(SensorEvent)}
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        for (int i = 0; i < monitors.size(); i++) {
            AxisMonitor monitor = monitors.get(i);
            // Skipped monitors keep their old timestamp.
            if (monitor.axis != null && monitor.axis != Axis.ALL && !monitor.isPaused()) {
                final long timestamp = event.timestamp;
                // The first event after start or resume just records the time, since there is no
                // interval yet.
                if (monitor.getTimestamp() == 0) {
                    monitor.setTimestamp(timestamp);
                    continue;
                }

                //注意是负值
                float axisRate = - getAxisRate(event.values, monitor.axis);
                if (useAccelerometer)  {
                    float axisAngle = getAxisAngle(event.values, monitor.axis);
                    monitor.setAngle(axisAngle/9.81f * monitor.maxAngle);
                } else {
                    if (Math.abs(axisRate) < 0.0001f && Math.abs(axisRate) >= 2.0f) {
                        Log.e("diva_GyroMotionDetector", "[onSensorChanged] rate :" + axisRate + "to fast, skip to invoke callbacks.");
                        continue;
                    }

                    //单位转换
                    long timeDifference = timestamp - monitor.getTimestamp();
                    float ratadPerSecond = 1.0f * axisRate;
                    float rad = (ratadPerSecond * timeDifference) / 1e9f;
                    monitor.updateAngle(rad);
                }
                // Advance the timestamp after every processed event, so each interval is counted
                // once.
                monitor.setTimestamp(event.timestamp);
            }
        }
    }
    /**
     * See {@link SensorEventListener#onAccuracyChanged(Sensor, int)}
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * The offset is given in degrees and added without wrap, clamp or notification; it shows at
     * the next update.
     */
    public void adjustMonitorAngle(MotionListener listener, float degree) {
        for (int i = 0; i < monitors.size(); i++) {
            if (monitors.get(i).listener == listener) {
                monitors.get(i).addAngle(degree);
                break;
            }
        }
    }

    /**
     * Rotation rate of the event on the given axis; small values count as zero.
     */
    private float getAxisRate(float[] values, Axis axis) {
        //rad/s
        float rate = 0;

        // Gyroscope values are rad/s about x, y and z; here x maps to PITCH, y to ROLL, z to YAW.
        switch (axis) {
            case PITCH:
                rate = values[0];
                break;
            case ROLL:
                rate = values[1];
                break;
            case YAW:
                rate = values[2];
                break;
            case ALL:
                break;
        }

        // Dead zone: rates of 0.1 rad/s or less count as zero, so sensor noise does not accumulate
        // into the angle.
        return Math.abs(rate) > 0.1f ? rate: 0.0f;
    }


    /**
     * Unlike getAxisRate, PITCH reads values[1] and ROLL reads values[0].
     */
    private float getAxisAngle(float[] values, Axis axis) {
        float angle = 0;

        switch (axis) {
            case PITCH:
                angle = values[1];
                break;
            case ROLL:
                angle = values[0];
                break;
            case YAW:
                angle = values[2];
                break;
            case ALL:
                break;
        }

        return angle;
    }

    /**
     * Keeps track of all current registered monitors.
     */
    private ArrayList<AxisMonitor> monitors = new ArrayList<>(5);
}
