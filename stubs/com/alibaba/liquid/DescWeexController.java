// Stand-in for the Liquid SDK's page parser, under the name PluginScaffold imports: reads the
// plugin list ("plugin": [{name, data}]) of a Liquid page.
package com.alibaba.liquid;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.liquid.model.LSLiquid;
import com.alibaba.liquid.model.LSPlugin;

public class DescWeexController {

    public LSLiquid parse(JSONObject content) {
        LSLiquid pack = new LSLiquid();
        JSONArray plugins = content == null ? null : content.getJSONArray("plugin");
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            JSONObject one = plugins.getJSONObject(i);
            LSPlugin plugin = new LSPlugin();
            plugin.name = one.getString("name");
            plugin.data = one.getJSONObject("data");
            pack.plugins.add(plugin);
        }
        return pack;
    }
}
