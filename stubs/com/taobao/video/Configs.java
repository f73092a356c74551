// Stand-in for the short-video SDK's config keys (com.taobao.video.Configs).
package com.taobao.video;

public class Configs {
    public static final String CONTEXT = "context";
    public static final String TOP_LAYOUT_HIDE = "topLayoutHide";
    public static final String ONLY_SINGLE_TAB = "onlySingleTab";
    public static final String PAGE_URL = "pageUrl";
}
