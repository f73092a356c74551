// Stand-in for the WindVane hybrid web container SDK: the JS bridge plugin registry under its public name (plugins and method aliases).
package android.taobao.windvane.jsbridge;

public class WVPluginManager {

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> plugin) {
        m.a(name, plugin);
    }

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> plugin, boolean override) {
        m.a(name, plugin);
    }

    /** A page's call to aliasName.aliasMethod runs name.method. */
    public static void registerAlias(String aliasName, String aliasMethod, String name, String method) {
        m.b(aliasName, aliasMethod, name, method);
    }
}
