package com.taobao.pha.core.tabbar;

import java.io.Serializable;
import java.util.List;

/**
 * The tab-bar web app's configuration as the page sends it ({app:{pageUrl, window, tabBar, pages}}).
 * It travels in fragment arguments, so it and its parts are Serializable.
 */
public class TabPageModel implements Serializable {

    public String pageUrl;
    public Window window;
    public TabBarModel tabBar;
    public List<Page> pages;

    public static class Window implements Serializable {
        public String backgroundColor;
        public String defaultTitle;
        public String titleBarColor;
        public String titleImage;
    }

    public static class TabBarModel implements Serializable {
        public String backgroundColor;
        public String borderStyle;
        public int position;
        public String selectedColor;
        public String textColor;
        public List<TabBarItemModel> items;
    }

    public static class TabBarItemModel implements Serializable {
        public String pagePath;
        public String icon;
        public String activeIcon;
        public String name;
    }

    public static class Page implements Serializable {
        public String pagePath;
        public Window window;
    }
}
