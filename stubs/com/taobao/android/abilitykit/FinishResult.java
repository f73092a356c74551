// Stand-in for the ability kit (the host that runs an ability for a DinamicX or web caller): a finished run, with its data.
package com.taobao.android.abilitykit;

import com.alibaba.fastjson.JSONObject;

public class FinishResult extends ExecuteResult implements AbilityFinishedResult {
    public final JSONObject data;

    public FinishResult() {
        this(null);
    }

    public FinishResult(JSONObject data) {
        this.data = data;
    }

    @Override
    public JSONObject getResult() {
        return data;
    }
}
