package com.taobao.homeai.pop;

import android.graphics.drawable.Drawable;

/**
 * App-wide defaults of the pop contents; a content copies them when it is built.
 */
public class PopConfig {

    private static final PopConfig INSTANCE = new PopConfig();

    /** ms a pop stays; 0 or less keeps it until it is swiped or tapped. */
    public long defaultDuration = 5000;
    /** -1: no limit. */
    public int defaultWidth = -1;
    public int defaultHeight = -1;
    public Drawable defaultIcon = null;
    public CharSequence defaultTitle = null;
    public String defaultLabel = "通知";
    /** Pattern a subtitle time is written in; empty writes none. */
    public String subtitleDatePattern = "HH:mm";

    public static PopConfig getInstance() {
        return INSTANCE;
    }
}
