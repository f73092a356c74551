/*
 * An immutable width and height pair fixed at construction, with no checks, so zero or negative
 * values pass straight through.
 */
package com.taobao.taopai.business.image.external;

/**
 * The size pictures are decoded at.
 */
public class BitmapSize {

    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
