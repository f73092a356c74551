/*
 * Opens the image/video viewer page at IMAGEVIEWER_PATH through Nav. Callers either pass a ready
 * MediaViewerModel, which goes under the "data" extra, or image URLs plus ImageViewerOptions,
 * which become a JSON string under "mediaParam". openImage wraps one URL in a list and goes
 * through openImageList.
 */
package com.taobao.homeai.utils;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.community.biz.imageviewer.data.MediaViewerModel;
import com.taobao.android.nav.Nav;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片/视频上视图的浏览入口
 *
 */
public class ImageViewerLauncher {
    public static final String IMAGEVIEWER_PATH = "http://m.taobao.com/ihome/immersion";

    /**
     * Its values are copied into the "config" object of mediaParam; a null options argument means
     * the defaults: index 0, extra layer shown, not the current user.
     */
    public static class ImageViewerOptions {
        /**
         * 初始展示图片的索引
         */
        public int currentIndex;

        /**
         * 底部是否展示：保存图片，隐藏水印等
         */
        public boolean showExtraLayer = true;

        public String bizType;

        /**
         * 是否是作者本人流转入的场景
         */
        public boolean isCurrentUser = false;


        public ImageViewerOptions() {

        }

        public ImageViewerOptions(String bizType) {
            this.bizType = bizType;
        }
    }

    public static void openMediaViewer(Context context, MediaViewerModel ev) {
        Bundle param = new Bundle();
        param.putSerializable("data", ev);
        Nav.from(context).withExtras(param).toUri(IMAGEVIEWER_PATH);
    }

    public static void openImage(Context context, String imageUrl, ImageViewerOptions options) {
        List<String> urls = new ArrayList<>();
        urls.add(imageUrl);
        openImageList(context, urls, options);
    }

    public static void openImageList(final Context context, final List<String> imageUrls, ImageViewerOptions options) {
        // An empty list returns without opening anything.
        if (imageUrls.isEmpty()) return;

        if (options == null) options = new ImageViewerOptions();

        Bundle param = new Bundle();
        try {
            // For the urls ["a.jpg","b.jpg"] the result is
            // {"mediaList":[{"url":"a.jpg"},{"url":"b.jpg"}],"config":{...}}, with the config keys
            // filled in below.
            JSONArray mediaList = new JSONArray();
            for (String url : imageUrls) {
                JSONObject media = new JSONObject();
                media.put("url", url);
                mediaList.add(media);
            }
            JSONObject root = new JSONObject();
            root.put("mediaList", mediaList);

            JSONObject config = new JSONObject();
            config.put("currentIndex", options.currentIndex);
            config.put("bizType", options.bizType);
            config.put("showExtraLayer", options.showExtraLayer);
            config.put("isCurrentUser", options.isCurrentUser);
            root.put("config", config);

            param.putSerializable("mediaParam", root.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when building the JSON failed, in which case the viewer opens without a
        // mediaParam extra.
        Nav.from(context).withExtras(param).toUri(IMAGEVIEWER_PATH);
    }
}
