/*
 * Static helpers for image URLs: one checks whether a URL starts with a fixed prefix, and the
 * other walks a map of maps and keeps the values that pass the suffix test in isImageUrl.
 */
package com.taobao.android.festival.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FestivalUtils {

    public static boolean startsWithPrefix(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The prefix is whatever this call returns for this argument, and it is fetched again on
        // every call rather than cached.
        String prefix = com.taobao.phenix.request.d.a("");
        if (url.startsWith(prefix)) {
            return true;
        }
        return false;
    }

    /**
     * 收集嵌套映射中的图片URL.
     *
     * @param images 图片数据
     * @return 图片URL集合
     */
    public static List<String> collectImageUrls(Map<String, Map<String, String>> images) {
        // Returns an empty list, never null, when the outer map is null or empty; inner maps that
        // are null or empty are skipped, and duplicate URLs are all kept.
        List<String> urls = new ArrayList<>();
        if (images != null && !images.isEmpty()) {
            for (Map<String, String> map : images.values()) {
                if (map != null && !map.isEmpty()) {
                    for(String url : map.values()){
                        if (isImageUrl(url)) {
                            urls.add(url);
                        }
                    }
                }
            }
        }
        return urls;
    }

    public static boolean isImageUrl(String url) {
        // The suffix check is case-sensitive, so "a.PNG" or "a.jpeg" fails; null and empty strings
        // return false.
        return !TextUtils.isEmpty(url) && (url.endsWith(".png") || url.endsWith(".gif") || url.endsWith(".jpg"));
    }
}
