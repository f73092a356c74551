/*
 * Tracks the photo editor page, whose enter and leave map onto the PageTracker base's activity
 * resume and pause.
 */
package com.taobao.taopai.business.ut;

import android.app.Activity;

import com.taobao.taopai.business.common.model.TaopaiParams;

/**
 * Page tracker of the photo editor.
 */
public class UtTracker2 extends PageTracker {

    public static final UtTracker2 TRACKER = new UtTracker2();

    public UtTracker2() {
        super("Page_TaoAlbumEdit", "");
    }

    /**
     * Pair with onLeave so each entry has a matching pause.
     */
    public void onEnter(Activity activity, TaopaiParams params) {
        onActivityResume(activity, params);
    }

    public void onLeave(Activity activity) {
        onActivityPause(activity);
    }
}
