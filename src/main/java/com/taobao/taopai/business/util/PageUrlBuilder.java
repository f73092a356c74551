package com.taobao.taopai.business.util;

import com.taobao.orange.OrangeConfig;

/**
 * Addresses of the taopai pages that the "taopai" config may point elsewhere.
 */
public class PageUrlBuilder {

    /** The configured Q&A page; empty when none is set, and the page then uses its built-in one. */
    public static String getQnaPageUrl() {
        return OrangeConfig.getInstance().getConfig("taopai", "qna_page_url", "");
    }

    /** Free storage (bytes) below which the record page warns; orange taopai/storage_threshold_mb, else 100 MB. */
    public static long getStorageThreshold(OrangeConfig config) {
        try {
            return Long.parseLong(config.getConfig("taopai", "storage_threshold_mb", "100")) * 1024 * 1024;
        } catch (NumberFormatException e) {
            return 100L * 1024 * 1024;
        }
    }
}
