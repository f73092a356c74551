package com.taobao.taopai.business.ut;

/**
 * Events of the merge step that are not tied to a page.
 */
public class MergeUtTracker extends ErrorReportingTracker {

    public static final MergeUtTracker TRACKER = new MergeUtTracker();

    /** Copying the picked video out of the media store (scoped storage) failed. */
    public void trackCopyFail() {
        sendEvent("VideoMerge_CopyFail");
    }
}
