package com.taobao.taopai.business.ut;

/**
 * The page tracker of the taopai pages that report under the common taopai page name.
 */
public class PageTrackers {

    public static final PageTracker TRACKER = UtTracker.TRACKER;
}
