package com.taobao.android.detail.kit.utils;

/** The kit's layout switches: the compact style (rights on one tight line, icons dropped) is off. */
public class DetailConfig {

    public static boolean isCompactStyle() {
        return false;
    }
}
