// Stand-in for the ability kit (the host that runs an ability for a DinamicX or web caller): a finished run, under the
// kit's other name; FinishResult is it.
package com.taobao.android.abilitykit;

import com.alibaba.fastjson.JSONObject;

public interface AbilityFinishedResult extends AbilityExecResult {
    JSONObject getResult();
}
