package com.taobao.taopai.business.util;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.bizrouter.BizRouterManager;

/**
 * Addresses of the taopai pages that the "taopai" config may point elsewhere.
 */
public class PageUrlBuilder {

    /** The configured Q&A page; empty when none is set, and the page then uses its built-in one. */
    public static String getQnaPageUrl() {
        return OrangeConfig.getInstance().getConfig("taopai", "qna_page_url", "");
    }

    /** The upload queue's Weex page: the configured one, else the built-in address. */
    public static String getUploadPageUrl(Context context) {
        return OrangeConfig.getInstance().getConfig("taopai", "upload_page_url",
                "https://market.m.taobao.com/app/mtb/taopai-gohi/pages/upload?wh_weex=true");
    }

    /** The source size (bytes) up to which the publish form sends an unedited video without merging; 0: always merge. */
    public static long getMergeStreamType(OrangeConfig config) {
        try {
            return Long.parseLong(config.getConfig("taopai", "merge_stream_type", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Free storage (bytes) below which the record page warns; orange taopai/storage_threshold_mb, else 100 MB. */
    public static long getStorageThreshold(OrangeConfig config) {
        try {
            return Long.parseLong(config.getConfig("taopai", "storage_threshold_mb", "100")) * 1024 * 1024;
        } catch (NumberFormatException e) {
            return 100L * 1024 * 1024;
        }
    }

    /**
     * Whether the chosen music goes on to the music record page for this biz scene (asked by
     * music2/TPSelectOtherMusicActivity). The build has no music record page, so no scene does.
     */
    public static boolean supportsBizScene(String bizScene, Context context) {
        return false;
    }

    /**
     * Whether the photo editor's result goes on along the biz router's workflow rather than back
     * to the caller: only while a workflow runs (the page was opened inside one) and the router is
     * on, and not for a scene that the config has take its result back straight
     * (DeviceUtil.isSupported).
     */
    public static boolean shouldRoute(String bizScene, Context context) {
        return !DeviceUtil.isBizRouterDisabled() && !BizRouterManager.isReleased()
                && !(!TextUtils.isEmpty(bizScene) && DeviceUtil.isSupported(bizScene));
    }
}
