// Stand-in for the WindVane hybrid web container SDK: android.taobao.windvane.webview.f.
package android.taobao.windvane.webview;

public class f {
}
