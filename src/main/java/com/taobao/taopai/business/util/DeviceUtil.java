package com.taobao.taopai.business.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.taobao.orange.OrangeConfig;

/**
 * Switches and settings of the taopai pages from the "taopai" config.
 */
public class DeviceUtil {

    /** The workflow routing rules the config gives; empty when none is set and the bundled asset is used. */
    public static String getWorkflowDsl() {
        return OrangeConfig.getInstance().getConfig("taopai", "workflow_dsl", "");
    }

    /** Loads the "taopai" config group before the workflow assets are read (ControllerManager). */
    public static void prepare() {
        OrangeConfig.getInstance().getConfigs("taopai");
    }

    private static String config(String key, String fallback) {
        return OrangeConfig.getInstance().getConfig("taopai", key, fallback);
    }

    /** Off switch of the workflow router's handling of the export result. */
    public static boolean isBizRouterDisabled() {
        return getBooleanConfig("biz_router_disabled", false);
    }

    /** The preview renders the edits into the merged video; off hands the project on as it is. */
    public static boolean isRenderEnabled() {
        return getBooleanConfig("render_enabled", true);
    }

    public static boolean isClipPathReplaceDisabled() {
        return getBooleanConfig("clip_path_replace_disabled", false);
    }

    /**
     * Bytes up to which an unedited source video is published as it is, for the biz scene (key
     * "size_threshold_SCENE", else "size_threshold"); 0 merges always.
     */
    public static long getSizeThreshold(String bizScene, OrangeConfig orangeConfig) {
        String value = orangeConfig.getConfig("taopai", "size_threshold_" + bizScene,
                orangeConfig.getConfig("taopai", "size_threshold", "0"));
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The speed switch (-2..2) of a large unedited export; -1 when unset. */
    public static int getPostEditSwitch() {
        try {
            return Integer.parseInt(config("post_edit_switch", "-1").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The biz scene gets the publish result back straight, with no workflow route after it: the
     * scenes the config lists under "return_scenes", comma-separated (none unless set).
     */
    public static boolean isSupported(String bizScene) {
        for (String scene : config("return_scenes", "").split(",")) {
            if (scene.trim().equals(bizScene)) {
                return true;
            }
        }
        return false;
    }

    /** The url of the photo sticker mapping file (the sticker groups and their content urls). */
    public static String getStickerMappingUrl() {
        return config("image_sticker_mapping_url", "");
    }

    /**
     * The record page's filters are applied as soon as they are listed, before they are unpacked
     * (off: a filter is offered once its files are there).
     */
    public static boolean isPreselectEnabled() {
        return getBooleanConfig("filter_preselect", false);
    }

    /** Free bytes below which the record page warns before a video take (config, 200 MB unless set). */
    public static long getVideoStorageThreshold(OrangeConfig orangeConfig) {
        return bytes(orangeConfig.getConfig("taopai", "video_storage_threshold", "209715200"));
    }

    /** The same for a photo (20 MB unless set). */
    public static long getPicStorageThreshold(OrangeConfig orangeConfig) {
        return bytes(orangeConfig.getConfig("taopai", "pic_storage_threshold", "20971520"));
    }

    private static long bytes(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Off switch of the local video picker's media store scan. */
    public static boolean isVideoScanDisabled() {
        return getBooleanConfig("video_scan_disabled", false);
    }

    /** Off switch of the record page's import of local videos. */
    public static boolean isImportDisabled() {
        return getBooleanConfig("import_disabled", false);
    }

    /** "true" turns on the low-device check of the record page; empty unless set. */
    public static String getLowDeviceSwitch() {
        return config("low_device_switch", "");
    }

    /** The highest device level (an integer) the low-device check counts as low; empty unless set. */
    public static String getLowDeviceScore() {
        return config("low_device_score", "");
    }

    /** True when the shared external storage is mounted, so the media store's files can be read. */
    public static boolean isStorageAccessible() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    /** A switch of the taopai config by key. */
    public static boolean getBooleanConfig(String key, boolean fallback) {
        return Boolean.parseBoolean(config(key, String.valueOf(fallback)));
    }

    /** Off switch of the high-resolution photo (the camera's full picture). */
    public static boolean isHighResDisabled() {
        return getBooleanConfig("high_res_disabled", false);
    }

    /** A device too weak for the full picture: fewer than four cores. */
    /** A tablet: the smallest screen width is 600dp or more. */
    public static boolean isPad() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The system shows its dark theme. */
    public static boolean isDarkMode() {
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The photo editor's drafts. */
    public static boolean isDraftSupported() {
        return getBooleanConfig("image_draft_enabled", true);
    }

    public static boolean isLowEnd() {
        return Runtime.getRuntime().availableProcessors() < 4;
    }

    /** Devices (by model, config "special_devices", comma-separated) whose takes skip the edit route. */
    public static boolean isSpecialDevice() {
        for (String model : config("special_devices", "").split(",")) {
            if (model.trim().equalsIgnoreCase(android.os.Build.MODEL)) {
                return true;
            }
        }
        return false;
    }
}
