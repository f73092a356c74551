package app.support;

import android.support.v4.util.ArrayMap;

/**
 * Makes a plugin for a container config type: a new instance of the plugin that Liquid has
 * registered under that type, so each container gets its own.
 */
public class PluginFactory {

    public static AbstractCellListener create(String type) {
        if (type == null) {
            return null;
        }
        Liquid liquid = Liquid.getInstance();
        AbstractCellListener registered = find(liquid.getExtensions(), type);
        if (registered == null) {
            registered = find(liquid.getExtraExtensions(), type);
        }
        if (registered == null) {
            return null;
        }
        try {
            return registered.getClass().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    private static AbstractCellListener find(ArrayMap<String, AbstractCellListener> plugins, String type) {
        return plugins == null ? null : plugins.get(type);
    }
}
