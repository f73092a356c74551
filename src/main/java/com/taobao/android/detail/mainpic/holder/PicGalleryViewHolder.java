package com.taobao.android.detail.mainpic.holder;

/**
 * The main picture's gallery holder, as the component utilities know it: the component type it shows.
 */
public class PicGalleryViewHolder {

    /** The gallery child of the main picture, which slides through the medias. */
    public static final String a = "picGallery";
}
