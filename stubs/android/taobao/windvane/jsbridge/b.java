// Stand-in for the WindVane hybrid web container SDK: the bridge service type under its short name.
package android.taobao.windvane.jsbridge;

public interface b extends IJsBridgeService {
}
