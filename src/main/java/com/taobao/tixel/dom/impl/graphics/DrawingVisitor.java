/*
 * Dispatches a drawing to the visit overload for its runtime class through a chain of instanceof
 * tests. Every visit does nothing by default, so an implementer overrides only the kinds it
 * handles.
 */
package com.taobao.tixel.dom.impl.graphics;

import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultPathShape2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;

/**
 * Visits the drawings of a drawing tree by their kind; a kind a visitor does not take is passed
 * over.
 */
public interface DrawingVisitor {

    default void visit(DefaultPathShape2D shape2D) {
    }

    default void visit(DefaultCircle2D shape2D) {
    }

    default void visit(DefaultLine2D line2D) {
    }

    default void visit(DefaultRectangle2D rect) {
    }

    default void visit(DefaultText2D text) {
    }

    default void visit(DefaultDrawingGroup2D group) {
    }

    /**
     * Calls the visit for the drawing's kind.
     */
    default void dispatch(AbstractDrawing2D drawing) {
        // Tests run in this order and the first match wins; a drawing of none of these classes, or
        // null, falls through with no call.
        if (drawing instanceof DefaultDrawingGroup2D) {
            visit((DefaultDrawingGroup2D) drawing);
        } else if (drawing instanceof DefaultRectangle2D) {
            visit((DefaultRectangle2D) drawing);
        } else if (drawing instanceof DefaultCircle2D) {
            visit((DefaultCircle2D) drawing);
        } else if (drawing instanceof DefaultLine2D) {
            visit((DefaultLine2D) drawing);
        } else if (drawing instanceof DefaultText2D) {
            visit((DefaultText2D) drawing);
        } else if (drawing instanceof DefaultPathShape2D) {
            visit((DefaultPathShape2D) drawing);
        }
    }
}
