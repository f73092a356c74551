// Stand-in for WindVane's web resource response (its compiled name j): what a handler answers an intercepted request with.
package android.taobao.windvane.webview;

public class j {
}
