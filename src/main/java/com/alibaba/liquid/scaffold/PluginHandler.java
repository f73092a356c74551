/*
 * Contract for a named handler that receives one plugin's JSON data.
 */
package com.alibaba.liquid.scaffold;

import com.alibaba.fastjson.JSONObject;

public interface PluginHandler {

    String getName();

    void handleData(JSONObject jo);
}
