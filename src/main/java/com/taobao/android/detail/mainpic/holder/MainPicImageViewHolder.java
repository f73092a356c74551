package com.taobao.android.detail.mainpic.holder;

/**
 * The main picture's image holder, as the component utilities know it: the component type it shows.
 */
public class MainPicImageViewHolder {

    /** A picture media child of the main picture. */
    public static final String a = "mainPicImage";
}
