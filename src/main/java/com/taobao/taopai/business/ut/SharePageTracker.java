/*
 * Reports the publish form as a page under its own name and spm-cnt. onPageResume and onPagePause
 * pass through to PageTracker, which marks the page as appeared, with the params' biz properties,
 * and later as disappeared.
 */
package com.taobao.taopai.business.ut;

import android.app.Activity;

import com.taobao.taopai.business.common.model.TaopaiParams;

/**
 * Page tracker of the publish form.
 */
public class SharePageTracker extends PageTracker {

    public static final SharePageTracker TRACKER = new SharePageTracker();

    public SharePageTracker() {
        super("Page_VideoShare", "a211fk.13112619");
    }

    public void onPageResume(Activity activity, TaopaiParams params) {
        onActivityResume(activity, params);
    }

    public void onPagePause(Activity activity) {
        onActivityPause(activity);
    }
}
