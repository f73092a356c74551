/*
 * Reads two on/off flags from the "ihome_maintab_config" namespace through OrangeConfig. Each flag
 * is true only when the stored value equals "true", and it falls back to "true" when the key is
 * unset.
 */
package com.taobao.android.cmykit;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

public class ApngConfig {
    public static final String ORANGE_NAME_SPACE = "ihome_maintab_config";
    //是否允许自动播放
    public static boolean isApngAutoPlay() {
        return TextUtils.equals(OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, "apngAutoPlay", "true"), "true");
    }

    public static boolean isApngAuto4GPlay() {
        return TextUtils.equals(OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, "apngAuto4GPlay", "true"), "true");
    }
}
