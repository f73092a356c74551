// Stand-in for the mini-app engine (Triver kit, a host this build has not): the page a title bar is bound to, under the
// kit's older name; PageContext2 is one.
package com.alibaba.triver.kit.api;

public interface PageContext {
    /** The page's title bar style, from its config; null when it gives none. */
    com.alibaba.triver.kit.api.model.TitleBarStyle getTitleBarStyle();

    com.alibaba.ariver.app.api.App getApp();

    boolean isTabPage();

    boolean isHomePage();

    /** Whether there is a page to go back to; the first page has none. */
    default boolean canGoBack() {
        return false;
    }

    /** The running mini-app's type, or null with no app. */
    default String getAppType() {
        return getApp() == null || getApp().getAppInfo() == null ? null : getApp().getAppInfo().appType;
    }

    android.os.Bundle getStartParams();
}
