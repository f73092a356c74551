// Stand-in for the WindVane hybrid web container SDK: android.taobao.windvane.extra.uc.m.
package android.taobao.windvane.extra.uc;

public class m extends com.uc.webview.export.WebViewClient {
}
