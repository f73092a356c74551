// Stand-in for the detail SDK's tracking adapter protocol: what the app's TrackAdapter implements for the detail page.
package com.taobao.android.detail.datasdk.protocol.adapter.optional;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.taobao.android.detail.datasdk.protocol.model.constant.TrackType;

import java.util.Map;
import java.util.Properties;

public interface ITrackAdapter {

    enum TrackExtra {
        SPM_AB
    }

    void pageEnter(Activity activity, String spm, String pageName, String args);

    void pageLeave(Activity activity, String spm, String pageName);

    void pageUpdate(Activity activity, String pageName, Properties pros);

    void pageUpdate(Activity activity, String pageName, Map<String, String> map);

    void newPageUpdate(Activity activity, String pageName, Map<String, String> map);

    void ctrlClickedOnPage(String spmOrArgs, TrackType type, String key, String... args);

    void ctrlClickedOnPage(Context context, String spmOrArgs, String key, Pair<String, String>... pairs);

    void commitEvent(String spmOrArgs, int eventId, Object page, Object arg1, Object arg2, String... args);

    void commitEvent(String pageName, String eventId, Properties pros);

    void commitEvent(Context context, String spmOrArgs, int eventId, Object page, Object arg1, Object arg2, String... args);

    void commitEvent(Context context, String pageName, String eventId, Properties pros);

    String getExtra(TrackExtra key);

    void activateServerTest(String taopackData, Context context);

    void controlHitEvent(String page, String control, Map<String, String> args);

    void customEvent(String page, String event, Map<String, String> args);

    void pageDestroy(String pageName);

    void appearTrack(String spmOrArgs, int eventId, Object page, Object arg1, Object arg2, String... args);

    void disappearTrack(String spmOrArgs, int eventId, Object page, Object arg1, Object arg2, String... args);
}
