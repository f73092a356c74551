package app.support;

/**
 * How a stroke is drawn: in a colour, or as mosaic.
 */
public class BrushStyle {

    public final int color;
    public final boolean mosaic;

    public BrushStyle(int color, boolean mosaic) {
        this.color = color;
        this.mosaic = mosaic;
    }

    public int getColor() {
        return color;
    }
}
