// Stand-in for the WindVane hybrid web container SDK: android.taobao.windvane.webview.h.
package android.taobao.windvane.webview;

public class h {
}
