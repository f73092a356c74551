package com.taobao.pha.core.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.ut.mini.UTAnalytics;

/**
 * Tells UT that a PHA screen shows its page (with the page URL) or leaves it.
 */
public class PageTracker {

    public static void pageAppear(Activity activity, String pageUrl) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity);
        if (!TextUtils.isEmpty(pageUrl)) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(activity, Uri.parse(pageUrl));
        }
    }

    public static void pageDisappear(Activity activity) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
    }
}
