// Stand-in for the publisher's background publish service (com.taobao.android.publisher.service.export.ayscpublish.PublishServiceProxy): keeps the pending publish tasks by local id; no upload runs here.
package com.taobao.android.publisher.service.export.ayscpublish;

import java.util.LinkedHashMap;
import java.util.Map;

public class PublishServiceProxy {

    private static final PublishServiceProxy INSTANCE = new PublishServiceProxy();
    private final Map<String, Object> tasks = new LinkedHashMap<>();

    public static PublishServiceProxy get() {
        return INSTANCE;
    }

    public synchronized void addTask(String localId, Object task) {
        tasks.put(localId, task);
    }

    public synchronized boolean cancelTask(String localId) {
        return tasks.remove(localId) != null;
    }

    public synchronized boolean hasTask(String localId) {
        return tasks.containsKey(localId);
    }
}
