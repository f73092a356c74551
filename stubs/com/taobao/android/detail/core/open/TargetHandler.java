// Stand-in for the detail SDK's open API TargetHandler: hands a page target and its data to the host.
package com.taobao.android.detail.core.open;

import com.alibaba.fastjson.JSONObject;

public interface TargetHandler {
    /** Whether the host took the target. */
    boolean handle(String target, JSONObject data);
}
