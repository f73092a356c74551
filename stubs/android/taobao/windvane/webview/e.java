// Stand-in for the WindVane hybrid web container SDK: android.taobao.windvane.webview.e.
package android.taobao.windvane.webview;

public class e {
}
