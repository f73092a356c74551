// Stand-in for the message UI kit's image info: an image's path and its original size.
package com.taobao.message.uikit.media.image;

public class ImageInfo {
    public String origPath;
    public int origWidth;
    public int origHeight;
}
