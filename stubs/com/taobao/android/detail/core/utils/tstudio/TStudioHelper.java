// Stand-in for the detail SDK's TStudio recorder (com.taobao.android.detail.core.utils.tstudio), which
// sends requests to the TStudio debugging tool: no tool is connected, so only a log line is kept.
package com.taobao.android.detail.core.utils.tstudio;

import com.taobao.tao.log.TLog;

import java.util.Map;

public class TStudioHelper {

    private static final TStudioHelper INSTANCE = new TStudioHelper();

    public static TStudioHelper getInstance() {
        return INSTANCE;
    }

    public void recordMtop(Map<String, Object> deviceParams, String api, String version, Map<String, String> params, String response) {
        TLog.logd("TStudio", api + " " + version + " params=" + params + " device=" + deviceParams
                + " responseLength=" + (response == null ? 0 : response.length()));
    }

    /** Asked before a tap's events are posted: the tool would take the tap to inspect the view; with no tool connected it takes none. */
    public boolean interceptClick(Class<?> rootType, android.view.View view, com.taobao.android.ultron.common.model.IDMComponent component, boolean fromDetail) {
        return false;
    }

    /** Told that a detail page went to the background. */
    public void onPageLeave() {
        TLog.logd("TStudio", "page leave");
    }
}
