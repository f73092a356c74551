/*
 * Sends one custom UT event on the album edit page for each filter pick or sticker added or
 * deleted, carrying the filter id or sticker url.
 */
package com.taobao.taopai.business.util;

import com.taobao.taopai.business.common.model.TaopaiParams;

import java.util.Map;

/**
 * Tracking of the photo editor's filters and stickers.
 */
public class StickerStats {

    public static void trackFilterSelected(TaopaiParams params, String filterId) {
        track(params, "filter_select", "filterId", filterId);
    }

    public static void trackPasterAdded(TaopaiParams params, String url) {
        track(params, "paster_add", "pasterUrl", url);
    }

    public static void trackPasterDeleted(TaopaiParams params, String url) {
        track(params, "paster_delete", "pasterUrl", url);
    }

    private static void track(TaopaiParams params, String name, String key, String value) {
        // bizArgs builds a fresh map on each call, so the added key never carries over into
        // another event. Null params leave only this key and the common scene property.
        Map<String, String> args = TPUTUtil.bizArgs(params);
        args.put(key, value);
        TPUTUtil.commitEvent("Page_TaoAlbumEdit", name, args);
    }
}
