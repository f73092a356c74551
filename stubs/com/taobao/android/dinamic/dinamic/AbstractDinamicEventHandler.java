// Stand-in for the Dinamic (v2) card rendering engine: base class of the app's card event handlers.
package com.taobao.android.dinamic.dinamic;

import android.view.View;

public abstract class AbstractDinamicEventHandler {

    public void dispatchEvent(View view, String eventName, Object eventArgs, Object data, Object extra) {
    }
}
