// Stand-in for the WindVane hybrid web container SDK: a bridge service, a Service that the manifest declares with the
// action android.taobao.windvane.jsbridge.IJsBridgeService and that names the plugin class serving a bridge name.
package android.taobao.windvane.jsbridge;

public interface IJsBridgeService {
    String ACTION = "android.taobao.windvane.jsbridge.IJsBridgeService";

    Class<? extends WVApiPlugin> getBridgeClass(String name);
}
