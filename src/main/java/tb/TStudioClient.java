/*
 * One shared instance is the socket's own listener and forwards each state change, message,
 * failure and close to the added listeners in insertion order. Call setChannel and setParams
 * before connect, because connect reads them once into the registration JSON; later changes apply
 * only at the next connect. disconnect closes and forgets the socket, so isConnected is then
 * false.
 */
package tb;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.tstudio.StudioSocket;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The T-Studio connection of this run: one socket to the backend, registered on a channel with
 * the link's parameters; its events go to every listener added under a key.
 */
public class TStudioClient implements StudioSocket.Listener {
    private static final TStudioClient INSTANCE = new TStudioClient();

    /**
     * LinkedHashMap keeps the order of addition; adding under an existing key replaces that
     * listener but keeps its place.
     */
    private final Map<String, StudioSocket.Listener> listeners = new LinkedHashMap<>();
    private Map<String, String> params;
    private String channel;
    private StudioSocket socket;
    /**
     * volatile makes a flag set on one thread visible to readers on others without locking.
     */
    private volatile boolean enabled;

    public static TStudioClient getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return socket != null && socket.isOpen();
    }

    public void connect(String url) {
        JSONObject register = new JSONObject();
        register.put("channel", channel);
        if (params != null) {
            // Params are merged after the channel, so a param named "channel" overrides it.
            register.putAll(params);
        }
        socket = new StudioSocket(this);
        socket.connect(url, register.toJSONString());
    }

    public void disconnect() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void addListener(String key, StudioSocket.Listener listener) {
        listeners.put(key, listener);
    }

    public synchronized void removeListener(String key) {
        listeners.remove(key);
    }

    /**
     * The copy is taken under the lock, and callbacks then run outside it, so a listener may add
     * or remove listeners during dispatch without breaking the loop.
     */
    private synchronized StudioSocket.Listener[] listeners() {
        return listeners.values().toArray(new StudioSocket.Listener[0]);
    }

    @Override
    public void onStateChanged(boolean registered) {
        for (StudioSocket.Listener listener : listeners()) {
            listener.onStateChanged(registered);
        }
    }

    @Override
    public void onMessage(String msg) {
        for (StudioSocket.Listener listener : listeners()) {
            listener.onMessage(msg);
        }
    }

    @Override
    public void onFailure(Throwable cause) {
        // The failure is logged before forwarding, even when no listener is added.
        TStudioLog.log("TStudioClient", "failure " + cause);
        for (StudioSocket.Listener listener : listeners()) {
            listener.onFailure(cause);
        }
    }

    @Override
    public void onClosed(int closeCode, String closeReason) {
        for (StudioSocket.Listener listener : listeners()) {
            listener.onClosed(closeCode, closeReason);
        }
    }
}
