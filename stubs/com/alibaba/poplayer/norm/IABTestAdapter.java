// Stand-in for the pop layer SDK's adapter interface IABTestAdapter: rewrites a pop config for the
// user's AB group (the group id and the rewritten config), or null to keep it.
package com.alibaba.poplayer.norm;

import android.util.Pair;

import com.alibaba.fastjson.JSONObject;

public interface IABTestAdapter {

    Pair<String, JSONObject> reWriteConfigForABTest(String config);
}
