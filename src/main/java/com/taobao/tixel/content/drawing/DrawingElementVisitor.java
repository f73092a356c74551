/*
 * Double-dispatch callbacks: an element's acceptElementVisitor calls the overload for its own
 * type, as TextElement does.
 */
package com.taobao.tixel.content.drawing;

public interface DrawingElementVisitor {
    void visit(CircleElement element);
    void visit(DrawingDocumentElement element);
    void visit(LineElement element);
    void visit(RectangleElement element);
    void visit(TextElement element);
    void visit(ContainerElement element);
}
