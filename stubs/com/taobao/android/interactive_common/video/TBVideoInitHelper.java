// Stand-in for the interactive SDK's video set-up (com.taobao.android.interactive_common.video.
// TBVideoInitHelper): no player engine; the adapter config marks the space as set up.
package com.taobao.android.interactive_common.video;

import android.content.Context;

import com.taobao.contentbase.ValueSpace;

public class TBVideoInitHelper {

    public static void ensureVideoSDKInitialized(Context context) {
    }

    public static void initAdapterConfig(ValueSpace valueSpace) {
        valueSpace.put("adapterConfig", Boolean.TRUE);
    }
}
