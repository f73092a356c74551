// Stand-in for the Dinamic (v2) card rendering engine: base class of the app's card event handlers.
package com.taobao.android.dinamic.dinamic;

import android.view.View;

public abstract class AbstractDinamicEventHandler extends a_2 {

    @Override
    public void a(View view, String eventName, Object args, Object data, Object extra) {
        dispatchEvent(view, eventName, args, data, extra);
    }

    public void dispatchEvent(View view, String eventName, Object eventArgs, Object data, Object extra) {
    }
}
