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
}
