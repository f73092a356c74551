package com.taobao.homeai.browser.utils;

public class BrowserUtils {

    /**
     * The message page that shows the notices of one notice account.
     */
    public static String getUrlByNoticeId(String noticeId) {
        return "tphome://m.tphome.com/message?needLogin=true&noticeId=" + noticeId;
    }
}
