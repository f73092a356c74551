// Stand-in for the Dinamic (v2) card engine: the base of a card event handler that gets the event as handleEvent.
package com.taobao.android.dinamic.dinamic;

import android.view.View;

import java.util.ArrayList;

public class DescWeexController extends a_2 {

    @Override
    public void a(View view, String eventName, Object args, Object data, Object extra) {
        handleEvent(view, eventName, args, data, extra, null);
    }

    @Override
    public void a(View view, String eventName, Object args, Object data, Object extra, ArrayList rawArgs) {
        handleEvent(view, eventName, args, data, extra, rawArgs);
    }

    public void handleEvent(View view, String eventName, Object args, Object data, Object extra, ArrayList rawArgs) {
    }
}
