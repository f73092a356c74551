package com.taobao.android.detail.kit.utils;

/**
 * The detail page's switches. Refitting a description picture's height to the loaded picture is
 * off unless the page turns it on.
 */
public class DetailSwitch {

    public static boolean adjustImageHeight;

    public static boolean isAdjustImageHeightEnabled() {
        return adjustImageHeight;
    }
}
