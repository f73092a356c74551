// Stand-in for the Taobao browser module: com.taobao.browser.jsbridge.JsApiManager.
package com.taobao.browser.jsbridge;

public class JsApiManager {
}
