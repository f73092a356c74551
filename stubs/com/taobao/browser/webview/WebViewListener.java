// Stand-in for the browser SDK: a listener on the app's web pages; the stand-in web view raises no events to it.
package com.taobao.browser.webview;

public class WebViewListener {
}
