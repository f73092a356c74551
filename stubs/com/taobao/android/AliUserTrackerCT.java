// Stand-in for the user-tracking control type (used with AliUserTrackerInterface, detail SDK host).
package com.taobao.android;

public enum AliUserTrackerCT {
    Button
}
