// Stand-in for the HiAR engine's hit-test result: where a screen ray met a trackable.
package com.huawei.hiar;

public class ARHitResult {
    private final ARTrackable trackable;
    private final ARPose hitPose;

    public ARHitResult(ARTrackable trackable, ARPose hitPose) {
        this.trackable = trackable;
        this.hitPose = hitPose;
    }

    public ARTrackable getTrackable() {
        return trackable;
    }

    public ARPose getHitPose() {
        return hitPose;
    }

    public ARAnchor createAnchor() {
        return new ARAnchor(hitPose);
    }

    public ARAnchor c() {
        return createAnchor();
    }
}
