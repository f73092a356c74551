/*
 * Holds the manifest as public fields that fastjson fills, with @JSONField mapping the snake_case
 * keys. Pages nest, because a Page's frames are Pages too. setUpLayoutIndex walks them
 * recursively, resolving relative paths against the manifest URL and handing down the manifest's
 * offline resource list. Lists start empty, so a key missing from the JSON leaves an empty list
 * rather than null.
 */
package com.taobao.pha.core.phacontainer;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The parsed PHA manifest (ManifestLoader reads it with JSONObject.toJavaObject): its pages and
 * their frames, the tab bar, the app worker and the offline, prefetch and package resources.
 */
public class PHAContainerModel implements Serializable {

    public List<Page> pages = new ArrayList<>();

    @JSONField(name = "tab_bar")
    public TabBar tabBar;

    public AppWorker worker;

    @JSONField(name = "offline_resources")
    public List<String> offlineResources = new ArrayList<>();

    @JSONField(name = "data_prefetch")
    public Object dataPrefetch;

    @JSONField(name = "package_resources")
    public JSONObject packageResources;

    @JSONField(name = "page_url")
    public String pageUrl;

    @JSONField(name = "background_color")
    public String backgroundColor;

    public String title;

    @JSONField(name = "title_image")
    public String titleImage;

    @JSONField(name = "title_image_click_url")
    public String titleImageClickUrl;

    @JSONField(name = "title_bar_color")
    public String titleBarColor;

    @JSONField(name = "title_bar_btn_color")
    public String titleBarBtnColor;

    @JSONField(name = "title_text_color")
    public String titleTextColor;

    @JSONField(name = "name")
    public String pageName;

    public ArrayList<String> icons = new ArrayList<>();

    @JSONField(name = "splash_view_timeout")
    public int splashViewTimeout;

    @JSONField(name = "splash_view_close")
    public boolean splashViewClose;

    @JSONField(name = "swiper_threshold")
    public float swiperThreshold;

    /**
     * A page path given relative to the manifest is resolved against the manifest's URL; a page
     * (and each of its frames) without its own offline rules takes the manifest's.
     */
    public static void setUpLayoutIndex(PHAContainerModel model, Page page, List<String> offlineResources, Uri uri) {
        // A null page, including a null entry among frames, ends this branch of the walk.
        if (page == null) {
            return;
        }
        if (!TextUtils.isEmpty(page.pagePath) && uri != null && Uri.parse(page.pagePath).getScheme() == null) {
            page.pagePath = Uri.parse(uri.toString()).buildUpon().path(null).clearQuery().fragment(null).build()
                    .toString().replaceAll("/$", "") + resolvePath(uri.getPath(), page.pagePath);
        }
        // A page's own non-empty list wins. Otherwise the page is given the manifest's list object
        // itself, not a copy.
        if ((page.offlineResources == null || page.offlineResources.isEmpty()) && offlineResources != null) {
            page.offlineResources = offlineResources;
        }
        if (page.frames != null) {
            // Frames get the same manifest uri and list. A nested frame therefore resolves against
            // the manifest, not against its parent page's path.
            for (Page frame : page.frames) {
                setUpLayoutIndex(model, frame, offlineResources, uri);
            }
        }
    }

    private static String resolvePath(String base, String path) {
        // A path starting with "/" is already rooted and is kept unchanged.
        if (path.startsWith("/")) {
            return path;
        }
        // dir is base up to and including its last slash: "/app/manifest.json" gives "/app/". A
        // null base gives "/". A base with no slash gives "", so only the path remains.
        String dir = base == null ? "/" : base.substring(0, base.lastIndexOf('/') + 1);
        return dir + path;
    }

    /**
     * One page or frame. Frames reuse this type, so they can carry frames of their own.
     */
    public static class Page implements Serializable {
        @JSONField(name = "path")
        public String pagePath;

        public String key;

        public String title;

        public String html;

        public String priority;

        @JSONField(name = "manifest_preset")
        public boolean manifestPreset;

        @JSONField(name = "background_color")
        public String backgroundColor;

        @JSONField(name = "title_image")
        public String titleImage;

        @JSONField(name = "title_image_click_url")
        public String titleImageClickUrl;

        @JSONField(name = "title_bar_color")
        public String titleBarColor;

        @JSONField(name = "title_bar_btn_color")
        public String titleBarBtnColor;

        @JSONField(name = "title_text_color")
        public String titleTextColor;

        @JSONField(name = "pull_refresh")
        public boolean pullRefresh;

        @JSONField(name = "request_headers")
        public JSONArray requestHeaders;

        @JSONField(name = "offline_resources")
        public List<String> offlineResources = new ArrayList<>();

        public List<Page> frames = new ArrayList<>();
    }

    public static class TabBar implements Serializable {
        @JSONField(name = "selected_index")
        public int selectedIndex;

        public int height;

        /**
         * The tab bar is white unless the manifest gives background_color.
         */
        @JSONField(name = "background_color")
        public String backgroundColor = "#FFFFFF";

        public List<TabBarItem> items = new ArrayList<>();
    }

    public static class TabBarItem implements Serializable {
        public String name;
    }

    public static class TabHeader implements Serializable {
        public String key;
    }

    public static class AppWorker implements Serializable {
        public String url;

        public String source;

        public boolean prefetch;
    }
}
