// Stand-in for the detail SDK's answer to GetCommonTrackArgsEvent: the page's common tracking arguments.
package com.taobao.android.detail.core.event.basic;

import com.taobao.android.detail.core.event.EventResult;

import java.util.Map;

public class CommonTrackArgsResult extends EventResult {
    public Map<String, String> trackArgs;

    public CommonTrackArgsResult(Map<String, String> trackArgs) {
        super(trackArgs == null ? RESULT_FAILURE : RESULT_SUCCESS);
        this.trackArgs = trackArgs;
    }
}
