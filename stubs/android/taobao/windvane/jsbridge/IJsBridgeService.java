// Stand-in for the WindVane hybrid web container SDK: a service declared in the app's manifest that names the
// plugin class serving a bridge name the app did not register.
package android.taobao.windvane.jsbridge;

public interface IJsBridgeService {

    /** The plugin class for the bridge name, or null when this service does not serve it. */
    Class<? extends WVApiPlugin> getBridgeClass(String name);
}
