// Stand-in for the message SDK's network watcher: listeners hear connectivity changes.
package com.taobao.message.kit.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkManager {
    public interface INetworkChangeListener {
        void onNetworkChanged(boolean isConnected, int wifiState);
    }

    private static final NetworkManager INSTANCE = new NetworkManager();
    /**
     * This stub stores listeners but never calls them, unlike the SDK's watcher.
     */
    private final List<INetworkChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void addNetworkChangeListener(INetworkChangeListener listener) {
        listeners.add(listener);
    }

    public void removeNetworkChangeListener(INetworkChangeListener listener) {
        listeners.remove(listener);
    }
}
