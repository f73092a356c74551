package com.taobao.tbpoplayer;

import com.alibaba.poplayer.PopLayer;

/**
 * Whether the pop layer works in this process: it does once the launch job has set it up.
 */
public class PopLayerSwitch {

    public static boolean isEnabled() {
        return PopLayer.getReference() != null;
    }
}
