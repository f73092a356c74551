package com.taobao.android.detail.mainpic.holder;

/**
 * The main picture's slider holder, as the component utilities know it: the component type it shows.
 */
public class SliderViewHolder {

    /** The slide bar child of the main picture. */
    public static final String a = "slider";
}
