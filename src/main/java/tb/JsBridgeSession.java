package tb;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.utils.PHAUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The message channel between a PHA screen and its page, keyed by the page hash (the intent's data
 * string). The screen's messages go to the page as "message" events; the page's messages for that
 * key reach the screen's listener.
 */
public class JsBridgeSession {

    public interface OnMessageListener {
        void onMessage(JSONObject message);
    }

    private static final Map<String, JsBridgeSession> sessions = new HashMap<>();

    private final String key;
    private OnMessageListener listener;

    public JsBridgeSession(Context context, OnMessageListener listener, DataRequest request, String key) {
        this.key = key;
        this.listener = listener;
        sessions.put(key, this);
        request.start();
    }

    public void postMessage(Object message) {
        PHAUtils.dispatchEvent("message", String.valueOf(message), key);
    }

    /**
     * A message from the page of the given key; false when no screen holds a session for it.
     */
    public static boolean receive(String key, JSONObject message) {
        JsBridgeSession session = sessions.get(key);
        if (session == null || session.listener == null) {
            return false;
        }
        session.listener.onMessage(message);
        return true;
    }

    public void destroy() {
        listener = null;
        if (sessions.get(key) == this) {
            sessions.remove(key);
        }
    }
}
