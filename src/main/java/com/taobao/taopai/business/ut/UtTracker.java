package com.taobao.taopai.business.ut;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.TPUTUtil;

/**
 * The page tracker of taopai screens that have no page of their own.
 */
public class UtTracker extends PageTracker {

    public static final UtTracker TRACKER = new UtTracker();

    public UtTracker() {
        super("Page_TaoPai", "");
    }

    /** A photo draft was opened in the editor. */
    public static void trackDraftOpen(TaopaiParams params) {
        TPUTUtil.commitEvent("Page_TaoAlbumEdit", "draft_open", TPUTUtil.bizArgs(params));
    }

    /** A page of the photo editor was saved as a draft. */
    public static void trackDraftSave(TaopaiParams params) {
        TPUTUtil.commitEvent("Page_TaoAlbumEdit", "draft_save", TPUTUtil.bizArgs(params));
    }

    /** A custom hit of the page, sent when a page opened from it hands its result back. */
    public void commit() {
        sendEvent("commit");
    }
}
