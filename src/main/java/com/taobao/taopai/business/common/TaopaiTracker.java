/*
 * Sends page-view analytics hits through the default tracker. Each hit carries a page name, arg1,
 * the bizScene as arg2 and event id 2201.
 */
package com.taobao.taopai.business.common;

import android.text.TextUtils;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class TaopaiTracker {

    /**
     * 录制页面浏览
     */
    public static void trackRecordPage(TaopaiParams params) {
        // Only a non-null mediaType other than "video" selects the image page, so null and "video"
        // both count as video recording; e.g. "image" gives Page_ImageCreate. params itself must
        // not be null here.
        boolean isVideoRecord = !(params.mediaType != null && !TextUtils.equals(params.mediaType, "video"));

        String page = isVideoRecord ? "Page_VideoRecording" : "Page_ImageCreate";
        String arg1 = isVideoRecord ? "Page_VideoRecording_NewRecord" : "Page_ImageCreate";

        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTHitBuilder();
        builder.setProperty("_field_page", page);
        builder.setProperty("_field_arg1", arg1);
        builder.setProperty("_field_arg2", params.bizScene);
        builder.setProperty("_field_event_id", "2201");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * 合成预览页面浏览
     */
    public static void trackPreviewPage(TaopaiParams params) {
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTHitBuilder();
        builder.setProperty("_field_page", "Page_VideoPreview");
        builder.setProperty("_field_arg1", "Page_VideoPreview_merge_video-succeed");
        // Unlike trackRecordPage, this accepts null params and then sends an empty arg2.
        builder.setProperty("_field_arg2", params != null ? params.bizScene : "");
        builder.setProperty("_field_event_id", "2201");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
