// Stand-in for the message kit's unit center (IM card templates): the template sync. A "makeup" fetches one template the store lacks; no sync server is reached on
// the host, so the ids asked for are only kept (once each).
package com.taobao.unit.center.sync;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TemplateSyncManagerV2 {
    public static final Companion Companion = new Companion();
    private static final TemplateSyncManagerV2 INSTANCE = new TemplateSyncManagerV2();

    private final Set<String> pendingMakeups = ConcurrentHashMap.newKeySet();

    public void checkDoSingleMakeup(String templateId) {
        if (templateId != null) {
            pendingMakeups.add(templateId);
        }
    }

    public static class Companion {
        public TemplateSyncManagerV2 getInstance() {
            return INSTANCE;
        }
    }
}
