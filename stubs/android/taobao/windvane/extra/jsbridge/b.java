// Stand-in for the WindVane hybrid web container SDK: android.taobao.windvane.extra.jsbridge.b.
package android.taobao.windvane.extra.jsbridge;

public class b {
}
