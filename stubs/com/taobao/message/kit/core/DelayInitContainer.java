// Stand-in for the message SDK's per-identity service container: the kit services an identity's pages use (here the card action service and the unit center's layout store, the same for every identity and data source), and those registered for an identity and data source.
package com.taobao.message.kit.core;

import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.WXActionService;
import com.taobao.unit.center.templatesync.ILayoutSyncService;
import com.taobao.unit.center.templatesync.LayoutSyncService;

public class DelayInitContainer {
    private static final DelayInitContainer INSTANCE = new DelayInitContainer();
    private final IWXActionService actionService = new WXActionService();
    private final ILayoutSyncService layoutSyncService = new LayoutSyncService();

    private final java.util.Map<String, Object> registered = new java.util.concurrent.ConcurrentHashMap<>();

    public static DelayInitContainer getInstance() {
        return INSTANCE;
    }

    public <T> void register(Class<T> type, String identity, String dataSource, T service) {
        registered.put(type.getName() + "#" + identity + "#" + dataSource, service);
    }

    /** The service registered for the identity and data source, without making one; null when none is. */
    public <T> T getWithoutInit(Class<T> type, String identity, String dataSource) {
        Object service = registered.get(type.getName() + "#" + identity + "#" + dataSource);
        return service == null ? null : type.cast(service);
    }

    /** The service of that type for the identity and data source; null for a type this app has none of. */
    public <T> T get(Class<T> type, String identity, String dataSource) {
        T service = getWithoutInit(type, identity, dataSource);
        if (service != null) {
            return service;
        }
        if (type == ILayoutSyncService.class) {
            return type.cast(layoutSyncService);
        }
        return type == IWXActionService.class ? type.cast(actionService) : null;
    }

    /** The service of that type shared by every identity. */
    public <T> T get(Class<T> type) {
        return get(type, null, null);
    }
}
