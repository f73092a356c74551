package com.taobao.message.x.decoration.operationarea.cell;

import com.taobao.message.x.decoration.operationarea.frame.FrameComponent;

/**
 * A native cell of the operation area. Its resource content is not in the tree, so the cell is an empty frame. Registered as component.key.base.native.
 */
public class NativeComponent extends FrameComponent {

    public static final String NAME = "component.key.base.native";

    @Override
    public String getName() {
        return NAME;
    }
}
