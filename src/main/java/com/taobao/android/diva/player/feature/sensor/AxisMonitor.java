/*
 * Tracks one rotation angle in radians for a single axis and reports it to a listener once it has
 * moved more than a threshold since the last report. The angle can be replaced with setAngle, or
 * moved with updateAngle, which wraps the angle back into [minAngle, maxAngle] by whole steps of
 * the range or clamps it to those bounds. addAngle shifts the angle without wrapping or reporting.
 * The timestamp and paused flag are only stored here for the caller to read. A nested builder
 * collects the constructor arguments.
 */
package com.taobao.android.diva.player.feature.sensor;

/**
 * 陀螺仪旋转角度监控
 */

public class AxisMonitor {
    /**
     * Receives each report; when null, notifyIfChanged reports nothing but still keeps the angle.
     */
    public final MotionDetector.MotionListener listener;

    public final MotionDetector.Axis axis;

    /**
     * Compared directly with the radian angle and not converted by the constructor, so it must
     * already be in radians.
     */
    public final float minAngle;

    public final float maxAngle;

    /**
     * Given to the constructor in degrees and stored in radians.
     */
    public final float threshold;

    /**
     * Step used when wrapping; if it is 0.0001 or less, the wrap loops do not run and the angle
     * stays out of range.
     */
    public final float angleRange;

    private float currentAngle = 0.0f;

    private long timestamp = 0;

    /**
     * Starts at 0, so the first report comes once the angle is more than the threshold away from
     * zero.
     */
    private float lastNotifiedAngle = 0.0f;

    private boolean paused= false;

    private boolean wrapAround = true;

    public AxisMonitor(MotionDetector.Axis axis,
                       float threshold,
                       float minAngle,
                       float maxAngle,
                       MotionDetector.MotionListener listener,
                       boolean wrapAround) {
        this.axis = axis;
        this.threshold = (float) Math.toRadians(threshold);
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        this.angleRange = maxAngle - minAngle;
        this.listener = listener;
        this.wrapAround = wrapAround;
    }

    /**
     * Replaces the angle without wrapping or clamping, then reports it if it moved past the
     * threshold.
     */
    public void setAngle(float absoluteAngle) {
        this.currentAngle = absoluteAngle;
        notifyIfChanged();
    }

    public void setWrapAround(boolean enabled) {
        this.wrapAround = enabled;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Converts degrees to radians but does not wrap or report; the next setAngle or updateAngle
     * call does that.
     */
    public void addAngle(float degree) {
        currentAngle += (float) Math.toRadians(degree);
    }

    public void updateAngle(float rad) {
        currentAngle += rad;
        if (wrapAround) {
            // With min 0 and max 2π (about 6.283), an angle of 7.0 becomes 0.717.
            while (currentAngle > maxAngle && angleRange > 0.0001f) {
                currentAngle -= angleRange;
            }

            while (currentAngle < minAngle && angleRange > 0.0001f) {
                currentAngle += angleRange;
            }
        } else {
            // Without wrapping, the angle sticks at the nearer bound.
            currentAngle = currentAngle > maxAngle ? maxAngle : currentAngle;
            currentAngle = currentAngle < minAngle ? minAngle : currentAngle;
        }
        notifyIfChanged();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * With a threshold of 1° (0.01745 rad) and a last report at 0, an angle of 0.02 is reported as
     * 1.146°, and the next report waits until the angle leaves 0.02 ± 0.01745.
     */
    private void notifyIfChanged() {
        if (Math.abs(currentAngle - lastNotifiedAngle) > threshold
                && listener != null) {
            float angle = (float) Math.toDegrees(currentAngle);
            // The pooled sample carries the same degree value in its yaw, pitch and roll fields.
            listener.onMotionDetected(MotionDetector.MotionSample.obtain(angle, angle, angle), axis);
            lastNotifiedAngle = currentAngle;
        }
    }

    /**
     * Unset fields default to null, 0 or false; the threshold is given in degrees.
     */
    public static class AxisMonitorBuilder {

        private MotionDetector.Axis axis;
        private float threshold;
        private float minAngle;
        private float maxAngle;
        private MotionDetector.MotionListener listener;
        private boolean wrapAround;

        public AxisMonitorBuilder() {
        }

        public AxisMonitorBuilder setAxis(MotionDetector.Axis axis) {
            this.axis = axis;
            return this;
        }

        public AxisMonitorBuilder setThreshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public AxisMonitorBuilder setMinAngle(float minAngle) {
            this.minAngle = minAngle;
            return this;
        }

        public AxisMonitorBuilder setMaxAngle(float maxAngle) {
            this.maxAngle = maxAngle;
            return this;
        }

        public AxisMonitorBuilder setListener(MotionDetector.MotionListener listener) {
            this.listener = listener;
            return this;
        }

        public AxisMonitorBuilder setWrapAround(boolean wrapAround) {
            this.wrapAround = wrapAround;
            return this;
        }

        public AxisMonitor  build() {
            return new AxisMonitor(axis, threshold, minAngle, maxAngle, listener, wrapAround);
        }
    }

}
