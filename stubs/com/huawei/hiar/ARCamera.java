// Stand-in for the HiAR engine's camera: a device camera held still at the origin, looking down -z.
package com.huawei.hiar;

public class ARCamera {
    private final ARPose pose = new ARPose(new float[]{0, 0, 0}, new float[]{0, 0, 0, 1});

    public ARTrackable.TrackingState getTrackingState() {
        return ARTrackable.TrackingState.TRACKING;
    }

    public ARPose a() {
        return pose;
    }

    public void getViewMatrix(float[] out, int offset) {
        android.opengl.Matrix.setIdentityM(out, offset);
    }

    public void getProjectionMatrix(float[] out, int offset, float near, float far) {
        android.opengl.Matrix.perspectiveM(out, offset, 60f, 9f / 16f, near, far);
    }
}
