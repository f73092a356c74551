/*
 * Declares the settings a tab is built from: URL matching by Uri or string, string lookup with a
 * caller default, timeout and cache time, scale, mode, display and behaviour flags, and a per-URI
 * worker preload decision.
 */
package com.taobao.pha.core.tabcontainer;

import android.net.Uri;

public interface TabConfig {
    boolean matchesUri(Uri url);

    boolean matchesUrl(String url);

    String getConfig(String key, String defaultValue);

    long getTimeout();

    boolean isRefreshable();

    boolean isHidden();

    double getScale();

    boolean isNavVisible();

    String getTitle();

    String getSubtitle();

    boolean isEnabled();

    boolean isSwipeable();

    boolean isPrerender();

    boolean isAllowed(String url);

    boolean isCacheable();

    boolean isOffline();

    long getCacheTime();

    boolean isDebug();

    boolean isFullScreen();

    int getMode();

    boolean isTransparent();

    boolean isStatusBarTransparentEnabled();

    boolean shouldPreloadWorker(Uri uri);
}
