// Stand-in for the HiAR engine's trackable (planes, points).
package com.huawei.hiar;

public abstract class ARTrackable {
    public enum TrackingState {
        TRACKING, PAUSED, STOPPED
    }
}
