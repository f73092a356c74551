// Stand-in for the HiAR engine's detected plane: a centre pose, a type and a square extent.
package com.huawei.hiar;

public class ARPlane extends ARTrackable {
    public enum PlaneType {
        HORIZONTAL_UPWARD_FACING, HORIZONTAL_DOWNWARD_FACING, VERTICAL_FACING
    }

    private final ARPose centerPose;
    private final PlaneType type;
    private final float extent;

    public ARPlane(ARPose centerPose, PlaneType type, float extent) {
        this.centerPose = centerPose;
        this.type = type;
        this.extent = extent;
    }

    public PlaneType getType() {
        return type;
    }

    public boolean isPoseInPolygon(ARPose pose) {
        return Math.abs(pose.tx() - centerPose.tx()) <= extent / 2
                && Math.abs(pose.ty() - centerPose.ty()) <= extent / 2;
    }
}
