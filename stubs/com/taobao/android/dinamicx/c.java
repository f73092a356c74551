// Stand-in for the DinamicX card rendering engine: base class of card event handlers.
package com.taobao.android.dinamicx;

import app.support.DxEvent;

public abstract class c implements ah {

    @Override
    public void handleEvent(DxEvent event, Object[] args, u context) {
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, u context) {
    }
}
