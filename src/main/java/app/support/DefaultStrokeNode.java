/*
 * Holds a stroke's brush, point list and width as the document sets them through numbered
 * properties, and hands them back through the DrawingPathNode getters.
 */
package app.support;

import com.taobao.tixel.dom.impl.AbstractElement;

/**
 * The document's stroke node: its brush (property 1), points (3) and width (4).
 */
public class DefaultStrokeNode extends AbstractElement implements DrawingPathNode {

    private BrushStyle strokePaint;
    private PointList path;
    private float strokeWidth;

    @Override
    public boolean setFloatProperty(int propertyId, float value) {
        // Only id 4 is a float property; any other id returns false, so the caller knows it was
        // not taken.
        if (propertyId != 4) {
            return false;
        }
        strokeWidth = value;
        return true;
    }

    @Override
    public boolean setObjectProperty(int propertyId, Object value) {
        if (propertyId == 1) {
            // A value of another type fails this cast with a ClassCastException; until a property
            // is set, its getter returns null or 0.
            strokePaint = (BrushStyle) value;
        } else if (propertyId == 3) {
            path = (PointList) value;
        } else {
            return false;
        }
        return true;
    }

    @Override
    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public PointList getPath() {
        return path;
    }

    @Override
    public BrushStyle getStrokePaint() {
        return strokePaint;
    }
}
