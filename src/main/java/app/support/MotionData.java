package app.support;

public class MotionData {
    /** View rotation around the X axis, in radians per second. */
    public float  rotationX    = 0.0f;

    /** View rotation around the Y axis, in radians per second. */
    public float  rotationY    = 0.0f;

    /** View rotation around the Z axis, in radians per second. */
    public float  rotationZ    = 0.0f;

    /** Timestamp of the rotation update. */
    public long   timestampNs  = 0L;

    /**
     * Used by GyroFrameTweener as a time unit in seconds, with a floor of 0.01.
     */
    public double accuracy;

    public MotionData() {
    }

}
