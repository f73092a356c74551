/*
 * Tracks the upload manager page: it forwards the page's resume and pause to the PageTracker base
 * under this page's name and id. It also sends one hit per finished upload, succeeded or failed,
 * keyed by the file path.
 */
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

    /**
     * Call from the activity's resume and pair it with pageDisappear on pause.
     */
    public void pageAppear(Activity activity, TaopaiParams params) {
        onActivityResume(activity, params);
    }

    public void pageDisappear(Activity activity) {
        onActivityPause(activity);
    }

    /** An upload of the photo editor's sync upload failed. */
    public void onUploadFailed(Throwable error, String path) {
        // String.valueOf turns a null error into the text "null", so a failure hit always carries
        // an error property.
        tracker.send(createHitBuilder("upload_failed").setProperty("path", path)
                .setProperty("error", String.valueOf(error)).build());
    }

    public void onUploadSucceeded(String path) {
        tracker.send(createHitBuilder("upload_succeeded").setProperty("path", path).build());
    }
}
