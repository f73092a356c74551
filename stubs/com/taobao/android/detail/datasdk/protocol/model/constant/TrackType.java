// Stand-in for the detail SDK's tracking type.
package com.taobao.android.detail.datasdk.protocol.model.constant;

public enum TrackType {
    BUTTON
}
