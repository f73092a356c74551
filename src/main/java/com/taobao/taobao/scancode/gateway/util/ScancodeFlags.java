/*
 * Each switch reads its key from the group through OrangeConfig and is on only when the value is
 * exactly "true". Every default is "false", so a missing key leaves the switch off.
 */
package com.taobao.taobao.scancode.gateway.util;

import com.taobao.orange.OrangeConfig;

/**
 * The scanner's switches, from the Orange group android_scancode_client.
 */
public class ScancodeFlags {

    private static final String GROUP = "android_scancode_client";

    private static boolean isOn(String key, String defaultValue) {
        // The comparison is case-sensitive: values such as "TRUE" or "1" count as off.
        return "true".equals(OrangeConfig.getInstance().getConfig(GROUP, key, defaultValue));
    }

    public static boolean isIntelliPreviewDisabled() {
        return isOn("disableIntelliPreview", "false");
    }

    public static boolean useImageSearchAlbumDecode() {
        return isOn("useImageSearchAlbumDecode", "false");
    }

    public static boolean isAlbumDecodeDisabled() {
        return isOn("disableAlbumDecode", "false");
    }
}
