package com.taobao.taopai.business.ut;

import android.app.Activity;

import com.taobao.taopai.business.common.model.TaopaiParams;

import java.util.HashMap;
import java.util.Map;

/**
 * UT page tracker of one taopai screen: the page appears under its name and spm-cnt when the
 * activity resumes and disappears when it pauses.
 */
public class PageTracker extends UtTrackerBase {

    public PageTracker(String pageName, String spmCnt) {
        super(pageName, spmCnt);
    }

    public void onActivityResume(Activity activity, TaopaiParams params) {
        tracker.pageAppearDonotSkip(activity);
        tracker.updatePageName(activity, pageName);
        Map<String, String> properties = new HashMap<>();
        properties.put("spm-cnt", spmCnt);
        if (params != null) {
            properties.put("biz_scene", params.bizScene);
            properties.put("biz_type", params.bizType);
            properties.put("missionID", params.missionId);
        }
        tracker.updatePageProperties(activity, properties);
    }

    public void onActivityPause(Activity activity) {
        tracker.pageDisAppear(activity);
    }
}
