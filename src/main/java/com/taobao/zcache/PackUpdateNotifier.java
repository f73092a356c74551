/*
 * Calls the finish callbacks stored under a pack name when that pack is updated. Each callback
 * gets a null error.
 */
package com.taobao.zcache;

import java.util.HashMap;

class PackUpdateNotifier {

    private final static HashMap<String, PackUpdateFinishedCallback[]> callbacks = new HashMap<String, PackUpdateFinishedCallback[]>();

    public static void notifyPackUpdated(String packName) {
        if (packName == null) return;
        PackUpdateFinishedCallback[] callbacks;
        // Only the map lookup holds the lock. The callbacks then run outside it, so a slow
        // callback does not block other lookups.
        synchronized (PackUpdateNotifier.callbacks) {
            callbacks = PackUpdateNotifier.callbacks.get(packName);
        }
        if (callbacks != null) {
            for (PackUpdateFinishedCallback callback : callbacks) {
                callback.finish(packName, null);
            }
        }
    }

}
