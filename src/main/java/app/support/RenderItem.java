package app.support;

/**
 * What a pass renderer (bounding box, labels) reads from the item it draws around.
 */
public interface RenderItem {

    /** Two corners of the box: min x, y, z at 0..2 and max x, y, z at 3..5. */
    float[] getAxisAlignBoundingBox();

    float getLineWidth();

    int getLineColor();

    int getTextColor();

    RenderState getLabelInfo();

    /** The item's current scale; the box is drawn scaled by it. */
    float getScaleFactor();
}
