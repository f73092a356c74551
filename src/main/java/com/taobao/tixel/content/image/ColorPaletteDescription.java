package com.taobao.tixel.content.image;

/**
 * How a colour lookup image is laid out: the cells along red, green and blue, and the layout of
 * its slices in the image.
 */
public class ColorPaletteDescription {
    public int r;
    public int g;
    public int b;
    public int layout;
}
