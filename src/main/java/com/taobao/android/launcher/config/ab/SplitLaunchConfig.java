package com.taobao.android.launcher.config.ab;

import android.content.Context;

import com.taobao.android.launcher.common.SwitchConfig;

/**
 * Whether the attach work is split into a head and a tail stage. The app's attach jobs are
 * declared in those two stages, so the split is on unless the switch turns it off.
 */
public class SplitLaunchConfig {

    public static boolean isEnabled(Context context) {
        return SwitchConfig.get("split_launch", true);
    }
}
