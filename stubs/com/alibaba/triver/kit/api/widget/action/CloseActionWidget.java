package com.alibaba.triver.kit.api.widget.action;

/** Stand-in for the Triver kit API's close-area title bar widget: the members its implementations override. */
public interface CloseActionWidget {
    void hide();
}
