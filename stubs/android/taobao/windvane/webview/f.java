// Stand-in for the WindVane hybrid web container SDK: a URL rewriter applied before pages load.
package android.taobao.windvane.webview;

public interface f {

    String a(String url);
}
