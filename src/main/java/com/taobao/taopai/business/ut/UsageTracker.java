package com.taobao.taopai.business.ut;

/**
 * Page tracker of the video preview screen.
 */
public class UsageTracker extends PageTracker {

    public static final UsageTracker TRACKER = new UsageTracker();

    public UsageTracker() {
        super("Page_VideoPreview", "a211fk.13112618");
    }
}
