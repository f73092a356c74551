package com.taobao.taopai.business.image.external;

import com.taobao.taopai.business.util.DeviceUtil;

/**
 * Switches of the image editor's pages from the "taopai" config.
 */
public class ExternalImageSwitch {

    /** The preview's edit entry and the editor behind it. */
    public static boolean isEnabled() {
        return DeviceUtil.getBooleanConfig("image_edit_enabled", true);
    }

    /** The edit tab (crop, pen, mosaic) for a scene that names its own edit setting. */
    public static boolean isBizEditEnabled() {
        return DeviceUtil.getBooleanConfig("image_biz_edit_enabled", true);
    }

    /** The edit tab for every other scene. */
    public static boolean isDefaultEditEnabled() {
        return DeviceUtil.getBooleanConfig("image_default_edit_enabled", true);
    }
}
