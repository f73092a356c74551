package com.taobao.taopai.business.ut;

/**
 * The page tracker of the clip preview (SocialLivePreviewActivity).
 */
public class UtTracker4 extends PageTracker {

    public static final UtTracker4 TRACKER = new UtTracker4();

    public UtTracker4() {
        super("Page_TaopaiVideoPreview", "");
    }
}
