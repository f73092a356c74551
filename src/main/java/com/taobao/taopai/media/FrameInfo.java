package com.taobao.taopai.media;

/**
 * The description of a camera image: its size, the rotation that makes it upright, and its format.
 */
public class FrameInfo {
    public int width;
    public int height;
    public int orientation;
    public int rotation;
    /** The display's rotation against the image, in degrees. */
    public int displayRotation;
    public int format;
}
