/*
 * Keeps an in-memory JSON config of named sections. It is loaded from ConfigStore when the shared
 * instance is built, and incoming sections are merged into it. The whole config is written back
 * after each merge.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;

public class ConfigHub {

    public static final String NAME = "confighub_plugin";
    private ConfigStore store;

    private JSONObject config;

    public ConfigHub() {
        store = new ConfigStore();
        config = store.load();
    }

    public static ConfigHub getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Each key of c names a section whose entries overwrite same-named ones in the stored section,
     * which is created if absent; e.g. {a:{x:1}} merged with {a:{x:3,y:2}} gives {a:{x:3,y:2}}.
     */
    public void mergeConfig(JSONObject c) {

        for (String key : c.keySet()) {
            JSONObject exist;
            if (config.containsKey(key)) {
                exist = config.getJSONObject(key);
            } else {
                exist = new JSONObject();
                config.put(key, exist);
            }
            exist.putAll(c.getJSONObject(key));
        }

        store.save(config);
    }

    /**
     * The holder defers building the instance until getInstance first reads it.
     */
    public static class Holder {
        public static ConfigHub INSTANCE = new ConfigHub();
    }

}
