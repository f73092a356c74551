/*
 * Adds no behavior to WebViewListener; init registers an instance of it.
 */
package com.taobao.wopc;

import com.taobao.browser.webview.WebViewListener;

public class WopcWebViewListener extends WebViewListener {
}
