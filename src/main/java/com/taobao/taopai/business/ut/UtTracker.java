package com.taobao.taopai.business.ut;

/**
 * The page tracker of taopai screens that have no page of their own.
 */
public class UtTracker extends PageTracker {

    public static final UtTracker TRACKER = new UtTracker();

    public UtTracker() {
        super("Page_TaoPai", "");
    }
}
