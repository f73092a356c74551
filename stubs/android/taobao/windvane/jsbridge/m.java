// Stand-in for the WindVane hybrid web container SDK: the registry of JS bridge plugins by name.
package android.taobao.windvane.jsbridge;

import java.util.HashMap;
import java.util.Map;

public class m {

    private static final Map<String, Class<? extends WVApiPlugin>> PLUGINS = new HashMap<>();
    private static final Map<String, String[]> ALIASES = new HashMap<>();

    /** Each web view keeps one instance of each plugin it has called, as the container does. */
    private static final Map<Object, Map<String, WVApiPlugin>> INSTANCES = new java.util.WeakHashMap<>();

    public static void a(String name, Class<? extends WVApiPlugin> plugin) {
        PLUGINS.put(name, plugin);
    }

    /** Registers the plugin; an earlier one under the name is replaced (override) or kept. */
    public static void a(String name, Class<? extends WVApiPlugin> plugin, boolean override) {
        if (override || !PLUGINS.containsKey(name)) {
            PLUGINS.put(name, plugin);
        }
    }

    /** Registers name.method as the plugin method that a call to aliasName.aliasMethod runs. */
    public static void b(String aliasName, String aliasMethod, String name, String method) {
        ALIASES.put(aliasName + "." + aliasMethod, new String[]{name, method});
    }

    /** Runs a page's call to the bridge registered under name; false when there is none. */
    public static boolean a(android.content.Context context, String name, String action, String params, WVCallBackContext callBack) {
        String[] alias = ALIASES.get(name + "." + action);
        if (alias != null) {
            name = alias[0];
            action = alias[1];
        }
        Class<? extends WVApiPlugin> type = PLUGINS.get(name);
        if (type == null) {
            type = fromServices(context, name);
        }
        if (type == null) {
            return false;
        }
        try {
            Object owner = callBack.getWebview() == null ? context : callBack.getWebview();
            Map<String, WVApiPlugin> plugins = INSTANCES.get(owner);
            if (plugins == null) {
                plugins = new HashMap<>();
                INSTANCES.put(owner, plugins);
            }
            WVApiPlugin plugin = plugins.get(name);
            if (plugin == null) {
                plugin = type.newInstance();
                // bound to its page's web view, as the container binds each plugin of a page
                plugin.initialize(context, owner instanceof android.taobao.windvane.webview.IWVWebView
                        ? (android.taobao.windvane.webview.IWVWebView) owner : null);
                plugins.put(name, plugin);
            }
            return plugin.execute(action, params, callBack);
        } catch (Exception e) {
            return false;
        }
    }

    /** Asks the bridge services that the app's manifest declares for the plugin of a name it did not register. */
    private static Class<? extends WVApiPlugin> fromServices(android.content.Context context, String name) {
        try {
            android.content.pm.ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), android.content.pm.PackageManager.GET_SERVICES).services;
            for (int i = 0; services != null && i < services.length; i++) {
                Class<?> service = Class.forName(services[i].name);
                if (IJsBridgeService.class.isAssignableFrom(service)) {
                    Class<? extends WVApiPlugin> type = ((IJsBridgeService) service.newInstance()).getBridgeClass(name);
                    if (type != null) {
                        return type;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
