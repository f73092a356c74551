// Stand-in for the WindVane hybrid web container SDK: the web view type that web events and bridges are handed.
package android.taobao.windvane.webview;

public interface IWVWebView {
}
