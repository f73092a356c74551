// Stand-in for the WindVane hybrid web container SDK: android.taobao.windvane.jsbridge.f.
package android.taobao.windvane.jsbridge;

public class f {
}
