// Stand-in for the mini-app engine (Triver kit, a host this build has not): the page a navigation bar is attached to.
package com.alibaba.triver.kit.api;

import com.alibaba.ariver.app.api.App;

public interface PageContext2 extends a_2, PageContext {

    /** The page's info; title is its default title. */
    class PageInfo {
        public String title;
    }

    App getApp();

    PageInfo getPageInfo();

    boolean hasCustomTitle();

    void setNavigationBarHidden(boolean hidden);

    /** The page's bridge to its script. */
    Bridge getBridge();

    /** The page's kit. */
    JsBridge getJsBridge();

    /** Whether the page is the app's home page. */
    boolean isHomePage();

    /** Closes the page. */
    void finish();

    /** Whether the page is the app's first (index) page. */
    boolean isIndexPage();
}
