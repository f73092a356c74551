// Stand-in for the mini-app engine (Ariver, a host this build has not): the engine's remote switches by key; the engine
// gives the implementation through RVProxy.
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.fastjson.JSONArray;

public interface RVConfigService {
    /** The switch's value, or the default when it is not set. */
    String getConfig(String key, String defaultValue);

    /** The switch's value as a JSON array, or null. */
    JSONArray getConfigJSONArray(String key);
}
