package com.taobao.taopai.business.media;

import com.taobao.taopai.business.util.TPUTUtil;

import java.util.Map;

/**
 * Page clicks and page views of the media pages, sent through TPUTUtil.
 */
public class MediaTracker {

    public static void pageClick(String page, String name, Map<String, String> properties) {
        TPUTUtil.commitClick(page, name, properties);
    }

    public static void pageView(String page, String name, Map<String, String> properties) {
        TPUTUtil.commitEvent(page, name, properties);
    }
}
