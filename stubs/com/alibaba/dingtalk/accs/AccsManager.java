// Stand-in for the DingTalk ACCS bridge's AccsManager: the ACCS push channel, a service this build has not. It never
// connects; a send gets no sequence and each listener hears the error.
package com.alibaba.dingtalk.accs;

import java.util.concurrent.CopyOnWriteArrayList;

public class AccsManager {

    private static final AccsManager INSTANCE = new AccsManager();

    private final CopyOnWriteArrayList<Connection.Listener> listeners = new CopyOnWriteArrayList<>();

    public static class NetType {
        public final int type;

        NetType(int type) {
            this.type = type;
        }
    }

    public static AccsManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Connection.Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Connection.Listener listener) {
        listeners.remove(listener);
    }

    public String sendData(String url, byte[] bytes) {
        for (Connection.Listener listener : listeners) {
            listener.onSendDataError(url, "accs not connected", -1);
        }
        return null;
    }

    public boolean isNetworkAvailable() {
        return false;
    }

    public NetType getNetType() {
        return new NetType(0);
    }
}
