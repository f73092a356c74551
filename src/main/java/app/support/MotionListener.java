package app.support;

/**
 * This is similar to the {@link android.hardware.SensorEventListener} API.
 */
public interface MotionListener {
    /**
     * Receives each rotation sample. GyroFrameTweener writes back into accuracy.
     */
    void onMotionChange(MotionData motionData);
}
