/*
 * Couples a content parser with a name-keyed handler registry, so that parsed plugin data reaches
 * the matching handlers.
 */
package com.alibaba.liquid.scaffold;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.liquid.DescWeexController;
import com.alibaba.liquid.model.LSLiquid;

public class PluginScaffold {
    private DescWeexController parser;
    private PluginRegistry registry;

    public PluginScaffold() {
        parser = new DescWeexController();
        registry = new PluginRegistry();
    }

    /*
    解析内容中的插件信息，将各个插件的数据分发给已经注册的 PluginHandler
     */
    public void applyPlugins(JSONObject content) {
        // Only handlers registered before this call receive data, and a null plugin list does
        // nothing.
        LSLiquid pack = parser.parse(content);
        registry.dispatch(pack.plugins);
    }

    /*
    注册处理者，解析出同名的 plugin 后会调用 PluginHandler 的 handleData
     */
    public void registerHandler(PluginHandler handler) {
        registry.register(handler);
    }
}
