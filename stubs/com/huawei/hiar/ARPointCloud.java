// Stand-in for the HiAR engine's point cloud: feature points (x, y, z, confidence).
package com.huawei.hiar;

import java.nio.FloatBuffer;

public class ARPointCloud {
    private final FloatBuffer points;

    public ARPointCloud(FloatBuffer points) {
        this.points = points;
    }

    public FloatBuffer getPoints() {
        return points;
    }

    public void release() {
    }
}
