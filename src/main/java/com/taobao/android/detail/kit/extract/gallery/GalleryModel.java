package com.taobao.android.detail.kit.extract.gallery;

import java.io.Serializable;

/**
 * One page of the gallery: the picture, its title and text, and an optional picture beside the title.
 */
public class GalleryModel implements Serializable {
    public String picPath;
    public String title;
    public String desc;
    public String headDescPicPath;
}
