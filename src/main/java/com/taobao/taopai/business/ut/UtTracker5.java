package com.taobao.taopai.business.ut;

/**
 * The page tracker of the video edit page (TPEditVideoActivity).
 */
public class UtTracker5 extends PageTracker {

    public static final UtTracker5 TRACKER = new UtTracker5();

    public UtTracker5() {
        super("Page_TaopaiEdit", "");
    }
}
