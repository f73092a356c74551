// Stand-in for the WindVane hybrid web container SDK: android.taobao.windvane.jsbridge.m.
package android.taobao.windvane.jsbridge;

public class m {
}
