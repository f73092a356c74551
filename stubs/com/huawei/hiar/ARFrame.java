// Stand-in for the HiAR engine's frame. With no camera device, the scene in front of the camera
// is one wall: a vertical plane 1 m away straight ahead, which every screen ray meets.
package com.huawei.hiar;

import android.view.MotionEvent;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class ARFrame {
    private static final float WALL_DISTANCE = 1f;
    private final ARCamera camera;
    private final ARPlane wall;

    ARFrame(ARCamera camera) {
        this.camera = camera;
        // Normal (local y) towards the camera: a quarter turn about x.
        float s = (float) Math.sqrt(0.5);
        this.wall = new ARPlane(new ARPose(new float[]{0, 0, -WALL_DISTANCE}, new float[]{s, 0, 0, s}),
                ARPlane.PlaneType.VERTICAL_FACING, 4f);
    }

    public ARCamera getCamera() {
        return camera;
    }

    public List<ARHitResult> hitTest(MotionEvent event) {
        List<ARHitResult> results = new ArrayList<>();
        float s = (float) Math.sqrt(0.5);
        results.add(new ARHitResult(wall, new ARPose(new float[]{0, 0, -WALL_DISTANCE}, new float[]{s, 0, 0, s})));
        return results;
    }

    public ARLightEstimate d() {
        return new ARLightEstimate(1f);
    }

    public ARPointCloud e() {
        return new ARPointCloud(FloatBuffer.allocate(0));
    }
}
