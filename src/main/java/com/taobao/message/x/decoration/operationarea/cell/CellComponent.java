package com.taobao.message.x.decoration.operationarea.cell;

import com.taobao.message.x.decoration.operationarea.frame.FrameComponent;

/**
 * A cell of the operation area. Its resource content is not in the tree, so the cell is an empty frame. Registered as component.key.base.cell.
 */
public class CellComponent extends FrameComponent {

    public static final String NAME = "component.key.base.cell";

    @Override
    public String getName() {
        return NAME;
    }
}
