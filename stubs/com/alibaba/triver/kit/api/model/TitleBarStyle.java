// Stand-in for the mini-app engine (Triver kit, a host this build has not): a page's title bar style, as the page's
// config gives it; no engine reads a config in this build.
package com.alibaba.triver.kit.api.model;

public class TitleBarStyle {
    public boolean titleBarEnabled;
    /** "light" or "dark": the colour of the bar's content. */
    public String style;
    public String theme;
    public String title;
    public String backgroundColor;
    public String backgroundImage;
    public String frontColor;
    public boolean showIcon;
    public Boolean showTitle;
    public boolean showBackButton;
    public boolean transparent;
    public Object tag;
}
