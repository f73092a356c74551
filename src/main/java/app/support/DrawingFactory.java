package app.support;

/**
 * Makes the values of drawn strokes for a document.
 */
public class DrawingFactory {

    public PointList createPointList(float[] points) {
        return new PointList(points);
    }

    public BrushStyle createColorBrush(int color) {
        return new BrushStyle(color, false);
    }

    public BrushStyle createMosaicBrush() {
        return new BrushStyle(0, true);
    }
}
