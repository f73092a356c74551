// Stand-in for the detail SDK's performance data node: the error type the detail data
// reports, 0 when none.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class DetailPerformanceNode {
    private final int errorType;

    public DetailPerformanceNode(JSONObject data) {
        this.errorType = data == null ? 0 : data.getIntValue("errorType");
    }

    public int getErrorType() {
        return errorType;
    }
}
