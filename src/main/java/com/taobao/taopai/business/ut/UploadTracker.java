package com.taobao.taopai.business.ut;

import android.app.Activity;

import com.taobao.taopai.business.common.model.TaopaiParams;

/**
 * Page tracker of the upload manager screen.
 */
public class UploadTracker extends PageTracker {

    public static final UploadTracker TRACKER = new UploadTracker();

    public UploadTracker() {
        super("Page_VideoUploadManager", "a211fk.13112621");
    }

    public void pageAppear(Activity activity, TaopaiParams params) {
        onActivityResume(activity, params);
    }

    public void pageDisappear(Activity activity) {
        onActivityPause(activity);
    }
}
