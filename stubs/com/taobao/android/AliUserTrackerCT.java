// Stand-in for the user-tracking control type (used with AliUserTrackerInterface, detail SDK host, part P8's).
package com.taobao.android;

public enum AliUserTrackerCT {
    Button
}
