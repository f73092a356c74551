// Stand-in for the Taobao browser module: binds the browser's JS APIs to a web view.
package com.taobao.browser.jsbridge;

import android.app.Activity;
import android.view.View;

public class JsApiManager {

    public static void initJsApi(Activity activity, View webView) {
    }
}
