// Stand-in for the mini-app engine (Triver kit, a host this build has not): the page a navigation bar is attached to.
package com.alibaba.triver.kit.api;

import com.alibaba.ariver.app.api.App;

public interface PageContext2 extends a_2, PageContext {

    /** The page's info; title is its default title. */
    class PageInfo {
        public String title;
    }

    /** The running mini-app; a page that stands for none (such as a load-error page) has none. */
    default App getApp() {
        return null;
    }

    default PageInfo getPageInfo() {
        return null;
    }

    default boolean hasCustomTitle() {
        return false;
    }

    default void setNavigationBarHidden(boolean hidden) {
    }

    /** The page's bridge to its script; a page with no script has none. */
    default Bridge getBridge() {
        return null;
    }

    /** The page's kit. */
    JsBridge getJsBridge();

    /** Whether the page is the app's home page. */
    default boolean isHomePage() {
        return false;
    }

    /** Closes the page. */
    default void finish() {
        close();
    }

    /** Whether the page is the app's first (index) page. */
    default boolean isIndexPage() {
        return isFirstPage();
    }

    String getPageUrl();

    boolean isFirstPage();

    /** Whether the page's title bar lies transparent over its content. */
    boolean isTransparentTitle();

    /** Closes the page. */
    void close();

    void setFullScreen(boolean fullscreen);
}
