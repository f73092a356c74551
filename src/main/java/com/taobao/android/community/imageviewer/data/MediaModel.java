package com.taobao.android.community.imageviewer.data;

import java.io.Serializable;

/**
 * One image shown by the media viewer: its url, a preview already loaded in the feed, and its size.
 */
public class MediaModel implements Serializable {

    private String url;
    private String previewUrl;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
