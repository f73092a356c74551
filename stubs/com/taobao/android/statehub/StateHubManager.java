// Stand-in for the StateHub SDK: an in-process store of shared states by namespace and key (likes, follows,
// collections, red dots...). Setting a state tells the listeners of that namespace and key.
package com.taobao.android.statehub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.StateListener;
import app.support.StateMergeHandler;

public class StateHubManager {

    private static final StateHubManager INSTANCE = new StateHubManager();

    private final Map<String, Map<String, Object>> mStates = new HashMap<>();
    private final Map<String, Map<String, List<StateListener>>> mListeners = new HashMap<>();
    private final Map<String, Object> mServices = new HashMap<>();

    public static StateHubManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(String namespace, String key, StateListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mListeners) {
            Map<String, List<StateListener>> byKey = mListeners.get(namespace);
            if (byKey == null) {
                byKey = new HashMap<>();
                mListeners.put(namespace, byKey);
            }
            List<StateListener> list = byKey.get(key);
            if (list == null) {
                list = new ArrayList<>();
                byKey.put(key, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void addListener(String namespace, String key, StateListener listener) {
        registerListener(namespace, key, listener);
    }

    public void addStateListener(String namespace, String key, StateListener listener) {
        registerListener(namespace, key, listener);
    }

    public void subscribe(String namespace, String key, StateListener listener) {
        registerListener(namespace, key, listener);
    }

    public void unregisterListener(String namespace, String key, StateListener listener) {
        synchronized (mListeners) {
            Map<String, List<StateListener>> byKey = mListeners.get(namespace);
            List<StateListener> list = byKey == null ? null : byKey.get(key);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    /** Removes every listener of the namespace and key. */
    public void unregisterListener(String namespace, String key) {
        synchronized (mListeners) {
            Map<String, List<StateListener>> byKey = mListeners.get(namespace);
            if (byKey != null) {
                byKey.remove(key);
            }
        }
    }

    public void registerStateListener(String namespace, String key, StateListener listener) {
        registerListener(namespace, key, listener);
    }

    public void unregisterStateListener(String namespace, String key) {
        unregisterListener(namespace, key);
    }

    public void removeListener(String namespace, String key, StateListener listener) {
        unregisterListener(namespace, key, listener);
    }

    public void unsubscribe(String namespace, String key, StateListener listener) {
        unregisterListener(namespace, key, listener);
    }

    public Object getState(String namespace, String key) {
        synchronized (mStates) {
            Map<String, Object> byKey = mStates.get(namespace);
            return byKey == null ? null : byKey.get(key);
        }
    }

    public Object get(String namespace, String key) {
        return getState(namespace, key);
    }

    public Object getValue(String namespace, String key) {
        return getState(namespace, key);
    }

    public void setState(String namespace, String key, Object value) {
        synchronized (mStates) {
            Map<String, Object> byKey = mStates.get(namespace);
            if (byKey == null) {
                byKey = new HashMap<>();
                mStates.put(namespace, byKey);
            }
            byKey.put(key, value);
        }
        notifyListeners(namespace, key, value);
    }

    /**
     * A state set with a delivery mode; this stand-in delivers every mode at once. With the merge
     * mode (1) the state is also handed to the merge handler registered under the namespace.
     */
    public void setState(String namespace, String key, Object value, int mode) {
        setState(namespace, key, value);
        Object handler;
        synchronized (mServices) {
            handler = mServices.get(namespace);
        }
        if (mode == 1 && handler instanceof StateMergeHandler) {
            ArrayList<Object> batch = new ArrayList<>();
            batch.add(value);
            ((StateMergeHandler) handler).handle(batch, new StateMergeHandler.Callback() {
                @Override
                public void onFinish(Object result) {
                }
            });
        }
    }

    public void updateState(String namespace, String key, Object value, int mode) {
        setState(namespace, key, value, mode);
    }

    /** An event under the namespace and key: its listeners hear it, and no state is kept. */
    public void sendEvent(String namespace, String key, Object value) {
        notifyListeners(namespace, key, value);
    }

    public void putState(String namespace, String key, Object value) {
        setState(namespace, key, value);
    }

    public void put(String namespace, String key, Object value) {
        setState(namespace, key, value);
    }

    public void setValue(String namespace, String key, Object value) {
        setState(namespace, key, value);
    }

    public void publish(String namespace, String key, Object value) {
        setState(namespace, key, value);
    }

    public void updateState(String namespace, String key, Object value) {
        setState(namespace, key, value);
    }

    /** Merges {@code properties} into the JSON state under the namespace and key, then tells its listeners. */
    public void update(String namespace, String key, Map<String, Object> properties, int mode) {
        Object old = getState(namespace, key);
        JSONObject merged = new JSONObject();
        if (old instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) old).entrySet()) {
                merged.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        if (properties != null) {
            merged.putAll(properties);
        }
        setState(namespace, key, merged, mode);
    }

    /** A state change under {@code key} in every namespace: the listeners of that key hear it wherever they registered. */
    public void setState(String key, Object value) {
        List<String> namespaces;
        synchronized (mListeners) {
            namespaces = new ArrayList<>(mListeners.keySet());
        }
        for (String namespace : namespaces) {
            notifyListeners(namespace, key, value);
        }
    }

    /** An event under {@code key}, told to the listeners of that key in every namespace; nothing is stored. */
    public void report(String key, Object value) {
        setState(key, value);
    }

    /** Registers a service the states use (e.g. the sender of batched reports); without override the first one stays. */
    public void register(String name, Object service, boolean override) {
        synchronized (mServices) {
            if (override || !mServices.containsKey(name)) {
                mServices.put(name, service);
            }
        }
    }

    private void notifyListeners(String namespace, String key, Object value) {
        List<StateListener> listeners;
        synchronized (mListeners) {
            Map<String, List<StateListener>> byKey = mListeners.get(namespace);
            List<StateListener> list = byKey == null ? null : byKey.get(key);
            if (list == null) {
                return;
            }
            listeners = new ArrayList<>(list);
        }
        for (StateListener listener : listeners) {
            listener.onStateUpdate(key, value);
        }
    }
}
