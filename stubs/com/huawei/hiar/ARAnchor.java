// Stand-in for the HiAR engine's anchor: a fixed pose in the world.
package com.huawei.hiar;

public class ARAnchor {
    private final ARPose pose;

    public ARAnchor(ARPose pose) {
        this.pose = pose;
    }

    public ARPose getPose() {
        return pose;
    }

    public ARPose a() {
        return pose;
    }
}
