/*
 * Wraps a DefaultText2D so that text style and content can be read and set as properties, with
 * fastjson writing the "text" type name. Weight and alignment strings are parsed through
 * StyleValues before being stored by property id. setValue stores the content variable's current
 * value on the target and keeps the variable, and acceptVariableVisitor reports it so a builder
 * can replace that value from a parameter.
 */
package com.taobao.tixel.content.drawing;

import android.graphics.Paint;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.impl.StyleValues;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;

import java.util.Locale;

import app.support.Variable;
import app.support.Variables;

@JSONType(typeName = TextElement.TYPE, serialzeFeatures = SerializerFeature.WriteClassName)
public class TextElement extends ShapeElement<DefaultText2D> {
    static final String TYPE = "text";

    private Variable<String> textContentVariable;

    public TextElement() {
        this(new DefaultText2D());
    }

    public TextElement(DefaultText2D target) {
        super(target);
    }

    public String getValue() {
        return this.target.getTextContent();
    }

    /**
     * A null argument leaves the stored text alone; the variable kept for later visits comes from
     * Variables.variableOf(value) in either case.
     */
    public void setValue(@Nullable Variable<String> value) {
        if (null != value) {
            this.target.setObjectProperty(5, value.getValue());
        }

        this.textContentVariable = Variables.variableOf(value);
    }

    public float getFontSize() {
        return this.target.getFontSize();
    }

    public void setFontSize(float fontSize) {
        this.target.setFloatProperty(24, fontSize);
    }

    public int getFontWeight() {
        return this.target.getFontWeight();
    }

    /**
     * Accepts "normal" (400), "bold" (700) or a number such as "500"; other text throws from
     * Integer.parseInt.
     */
    public void setFontWeight(String value) {
        int fontWeight = StyleValues.parseFontWeight(value);
        this.target.setIntegerProperty(22, fontWeight);
    }

    /**
     * An empty family array is reported as null.
     */
    public String[] getFontFamily() {
        String[] fontFamily = this.target.getFontFamily();
        if (null == fontFamily || fontFamily.length == 0) {
            return null;
        }
        return fontFamily;
    }

    public void setFontFamily(String[] fontFamily) {
        this.target.setFontFamily(fontFamily);
    }

    public void setEditable(boolean editable) {
        this.target.setEditable(editable);
    }

    public String getAlign() {
        return this.target.getTextAlign().toString().toLowerCase(Locale.ROOT);
    }

    /**
     * The value is upper-cased into a Paint.Align name, for example "center" becomes CENTER;
     * getAlign lower-cases it back.
     */
    public void setAlign(String value) {
        Paint.Align align = StyleValues.parseAlign(value);
        this.target.setObjectProperty(23, align);
    }

    @Override
    public void acceptVariableVisitor(VariableVisitor visitor) {
        super.acceptVariableVisitor(visitor);
        // Property 5 is the same id that setValue writes, so a builder's visitString replaces that
        // text.
        Variable<String> textContentVariable = this.textContentVariable;
        if (null != textContentVariable) {
            visitor.visitString(this, 5, textContentVariable);
        }
    }

    @Override
    public void acceptElementVisitor(DrawingElementVisitor visitor) {
        visitor.visit(this);
    }
}
