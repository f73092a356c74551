/*
 * A text drawing that reads its content, size, weight and alignment from the property map with
 * defaults. Font family and editability are plain fields that the copy constructor carries over.
 */
package com.taobao.tixel.dom.impl.shape;

import android.graphics.Paint;
import android.support.annotation.Nullable;

import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;

/**
 * Text: content (property 5), font weight (22), alignment (23) and font size (24), with a font
 * family list and an editable flag.
 */
public class DefaultText2D extends AbstractShape {

    private String[] fontFamily;

    private boolean editable;

    public DefaultText2D() {
    }

    public DefaultText2D(DefaultText2D other) {
        super(other);
        // The font family array is shared with the source, not copied.
        fontFamily = other.fontFamily;
        editable = other.editable;
    }

    @Nullable
    public String getTextContent() {
        return getObject(5, String.class);
    }

    public float getFontSize() {
        // 0 when unset; the unit of the stored size is dropped.
        return getFloat(24, 0);
    }

    public int getFontWeight() {
        // 400 when unset or when property 22 holds something other than an Integer.
        return getInteger(22, 400);
    }

    public Paint.Align getTextAlign() {
        Paint.Align align = getObject(23, Paint.Align.class);
        // LEFT when unset or when property 23 holds anything but a Paint.Align.
        return null != align ? align : Paint.Align.LEFT;
    }

    @Nullable
    public String[] getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String[] fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
