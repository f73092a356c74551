/*
 * Holds the trimmer page's one ClipTracker. Page resume and pause go through the PageTracker base.
 * Each button click is committed through TPUTUtil under the page name, with the biz arguments
 * TPUTUtil.bizArgs derives from the params.
 */
package com.taobao.taopai.business.ut;

import android.app.Activity;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.Map;

/**
 * The trimmer's UT tracker (ClipLocalVideoActivity): page appear/disappear and its button clicks.
 * Written from its callers.
 */
public class UtHelper {

    public static final ClipTracker TRACKER = new ClipTracker();

    /**
     * The constructor is package-private, so code outside this package reaches the tracker only
     * through UtHelper.TRACKER.
     */
    public static class ClipTracker extends PageTracker {

        ClipTracker() {
            super("Page_VideoCut", "a211fk.12508390");
        }

        public void onPageResume(Activity activity, TaopaiParams params) {
            onActivityResume(activity, params);
        }

        public void onPagePause(Activity activity) {
            onActivityPause(activity);
        }

        public void trackBack(TaopaiParams params) {
            click("Back", params);
        }

        public void trackSeek(TaopaiParams params) {
            click("Seek", params);
        }

        public void trackClip(TaopaiParams params) {
            click("Clip", params);
        }

        /**
         * Builds the same biz arguments as click() and adds the ratio as text before committing,
         * so ratio 1 is sent as "ratio" = "1" on the "Ratio" click.
         */
        public void trackRatioChange(TaopaiParams params, int ratio) {
            Map<String, String> args = TPUTUtil.bizArgs(params);
            args.put("ratio", String.valueOf(ratio));
            TPUTUtil.commitClick(pageName, "Ratio", args);
        }

        private void click(String name, TaopaiParams params) {
            TPUTUtil.commitClick(pageName, name, TPUTUtil.bizArgs(params));
        }
    }
}
