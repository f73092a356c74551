// Stand-in for the WindVane hybrid web container SDK: android.taobao.windvane.jsbridge.WVApiPlugin.
package android.taobao.windvane.jsbridge;

public abstract class WVApiPlugin {
}
