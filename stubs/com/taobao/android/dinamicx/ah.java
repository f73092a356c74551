// Stand-in for the DinamicX card rendering engine: handler of a card event.
package com.taobao.android.dinamicx;

import app.support.DxEvent;

public interface ah extends DinamicXHandler {

    void handleEvent(DxEvent event, Object[] args, u context);

    void prepareBindEventWithArgs(Object[] args, u context);
}
