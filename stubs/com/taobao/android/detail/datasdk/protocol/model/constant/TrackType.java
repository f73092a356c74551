// Stand-in for the detail SDK's tracking type (part P8's).
package com.taobao.android.detail.datasdk.protocol.model.constant;

public enum TrackType {
    BUTTON
}
