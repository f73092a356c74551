package app.support;

/**
 * A stroke node as a drawing track's reader sees it: its width and its points.
 */
public interface DrawingPathNode extends StrokeNode {
    float getStrokeWidth();

    PointList getPath();

    /** The brush: a colour, or mosaic. */
    BrushStyle getStrokePaint();
}
