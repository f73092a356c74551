/*
 * Keeps handlers by name and routes each parsed plugin's data to the handler registered under that
 * plugin's name.
 */
package com.alibaba.liquid.scaffold;

import com.alibaba.liquid.model.LSPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginRegistry {

    private Map<String, PluginHandler> handlers = new HashMap<>();

    public void register(PluginHandler handler) {
        // A later handler with the same name replaces the earlier one; plugins with no matching
        // handler are skipped.
        handlers.put(handler.getName(), handler);
    }

    public void dispatch(List<LSPlugin> pluginList) {
        if (pluginList == null) {
            return;
        }
        for (LSPlugin plugin : pluginList) {
            PluginHandler handler = handlers.get(plugin.name);
            if (handler != null) {
                handler.handleData(plugin.data);
            }
        }
    }
}
