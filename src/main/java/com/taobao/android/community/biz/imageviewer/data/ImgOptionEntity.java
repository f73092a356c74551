package com.taobao.android.community.biz.imageviewer.data;

import java.io.Serializable;

/**
 * Screen position and size of an image in the feed, so the viewer can open from it and close back
 * to it.
 */
public class ImgOptionEntity implements Serializable {

    private final int left;
    private final int top;
    private final int width;
    private final int height;

    public ImgOptionEntity(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
