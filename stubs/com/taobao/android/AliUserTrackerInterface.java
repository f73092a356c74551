// Stand-in for the user-tracking interface that the detail SDK host hands to the detail TrackAdapter: page and click tracking calls.
package com.taobao.android;

import android.app.Activity;

import java.util.Map;

public interface AliUserTrackerInterface {
    void pageAppear(Activity activity, String pageName);

    void updatePageName(Activity activity, String pageName);

    void pageDisappear(Activity activity);

    void updatePageProperties(Activity activity, Map<String, String> properties);

    void ctrlClicked(String page, AliUserTrackerCT type, String key, String... args);

    void ctrlClickedWithSpm(String spm, AliUserTrackerCT type, String key, String... args);

    void commitEvent(int eventId, Object page, Object arg1, Object arg2, String... args);

    void commitEventWithSpm(String spm, int eventId, Object page, Object arg1, Object arg2, String... args);
}
