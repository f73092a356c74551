/*
 * Record module hub whose factory builds a HubModule for the hub name from the params, record
 * model and plugin bus it holds, and which supplies no plugins.
 */
package app.support;

import com.taobao.taopai.container.record.module.RecordModule;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.HubModule;

import java.util.List;

public class DefaultRecordModuleHub extends RecordModuleHub {
    @Override
    public RecordModule createModule(String name) {
        // Any other name gives null, which getModule leaves uncached.
        switch (name) {
            case ComponentHub.NAME_HUB:
                return new HubModule(name, taopaiParams, recordContext, pluginBus);
            default:
                return null;
        }
    }

    @Override
    public List<PluginBridge> getPlugins() {
        return null;
    }
}
