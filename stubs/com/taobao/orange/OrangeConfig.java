// Stand-in for the Orange remote-config SDK: no config server is reached. A namespace that the config server's
// stand-in serves (a data file server/orange/NAMESPACE.json, its keys and string values) has those values; every other
// namespace is empty and callers get their default values; listeners are kept and told when a namespace's values are set.
package com.taobao.orange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OrangeConfig {

    private static final OrangeConfig INSTANCE = new OrangeConfig();

    private final ConcurrentHashMap<String, Map<String, String>> mConfigs = new ConcurrentHashMap<>();
    private final Map<String, List<d>> mListeners = new HashMap<>();

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        Map<String, String> configs = served(namespace);
        if (configs == null || !configs.containsKey(key)) {
            return defaultValue;
        }
        return configs.get(key);
    }

    /** The namespace's values, or null while none are set. */
    public Map<String, String> getConfigs(String namespace) {
        Map<String, String> configs = served(namespace);
        return configs == null ? null : new HashMap<>(configs);
    }

    /** The namespace's values: those set, else those of its data file, read once; null when neither. */
    private Map<String, String> served(String namespace) {
        Map<String, String> configs = mConfigs.get(namespace);
        if (configs != null) {
            return configs;
        }
        org.json.JSONObject file = mtopsdk.server.Server.readData("orange/" + namespace);
        if (file == null) {
            return null;
        }
        configs = new HashMap<>();
        java.util.Iterator<String> keys = file.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            configs.put(key, file.optString(key));
        }
        Map<String, String> previous = mConfigs.putIfAbsent(namespace, configs);
        return previous == null ? configs : previous;
    }

    /** Every listener is kept, whether or not {@code append} asks to add it beside those already registered. */
    public void registerListener(String[] namespaces, d listener, boolean append) {
        synchronized (mListeners) {
            for (String namespace : namespaces) {
                List<d> list = mListeners.get(namespace);
                if (list == null) {
                    list = new ArrayList<>();
                    mListeners.put(namespace, list);
                }
                if (!list.contains(listener)) {
                    list.add(listener);
                }
            }
        }
    }

    /** The older listener, told only the namespace. */
    public void registerListener(String[] namespaces, final f listener) {
        registerListener(namespaces, new d() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> args) {
                listener.onConfigUpdate(namespace);
            }
        }, false);
    }

    /** Sets a namespace's values, as a config push would, and tells its listeners. */
    public void setConfigs(String namespace, Map<String, String> configs) {
        mConfigs.put(namespace, new HashMap<>(configs));
        List<d> listeners;
        synchronized (mListeners) {
            List<d> list = mListeners.get(namespace);
            listeners = list == null ? new ArrayList<d>() : new ArrayList<>(list);
        }
        for (d listener : listeners) {
            listener.onConfigUpdate(namespace, new HashMap<>(configs));
        }
    }
}
