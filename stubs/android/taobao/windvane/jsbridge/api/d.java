// Stand-in for the WindVane hybrid web container SDK: android.taobao.windvane.jsbridge.api.d.
package android.taobao.windvane.jsbridge.api;

public class d {
}
