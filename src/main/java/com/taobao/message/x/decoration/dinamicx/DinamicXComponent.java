package com.taobao.message.x.decoration.dinamicx;

import com.taobao.message.x.decoration.operationarea.frame.FrameComponent;

/**
 * A DinamicX card in the chat. The DinamicX renderer is not in the tree, so the card is an empty frame. Registered as component.chat.base.dinamicx.
 */
public class DinamicXComponent extends FrameComponent {

    public static final String NAME = "component.chat.base.dinamicx";

    @Override
    public String getName() {
        return NAME;
    }
}
