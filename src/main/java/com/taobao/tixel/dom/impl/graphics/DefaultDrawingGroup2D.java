package com.taobao.tixel.dom.impl.graphics;

/**
 * A group of drawings: its children are drawn inside its position.
 */
public class DefaultDrawingGroup2D extends AbstractDrawing2D {

    public DefaultDrawingGroup2D() {
    }

    public DefaultDrawingGroup2D(DefaultDrawingGroup2D other) {
        super(other);
    }
}
