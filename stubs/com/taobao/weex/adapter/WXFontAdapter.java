// Stand-in for the Weex SDK's font adapter: it hands the listeners that register through a() to the app's own
// dispatcher, which tells them of fonts added and loaded.
package com.taobao.weex.adapter;

import app.support.EventDispatcher;
import app.support.EventListener2;

public class WXFontAdapter extends EventDispatcher {

    public void a(EventListener2 listener) {
        addListener(listener);
    }
}
