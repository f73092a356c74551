/*
 * Reports the export screen as a page under its own name and spm-cnt. Its resume and pause calls
 * pass through to PageTracker, which marks the page as appeared, with the params' biz properties,
 * and later as disappeared.
 */
package com.taobao.taopai.business.ut;

import android.app.Activity;

import com.taobao.taopai.business.common.model.TaopaiParams;

/**
 * Page tracker of the export (merge) screen.
 */
public class ActivityUtTracker extends PageTracker {

    public static final ActivityUtTracker ACTIVITY_TRACKER = new ActivityUtTracker();

    public ActivityUtTracker() {
        super("Page_VideoExport", "a211fk.13112620");
    }

    public void onResume(Activity activity, TaopaiParams params) {
        onActivityResume(activity, params);
    }

    public void onPause(Activity activity) {
        onActivityPause(activity);
    }
}
