// Stand-in for the WindVane hybrid web container SDK: android.taobao.windvane.jsbridge.i.
package android.taobao.windvane.jsbridge;

public class i {
}
