package com.taobao.android.detail.mainpic.holder;

/**
 * The main picture's video holder, as the component utilities know it: the component type it shows.
 */
public class MainPicVideoViewHolder {

    /** A video media child of the main picture. */
    public static final String b = "mainPicVideo";
}
