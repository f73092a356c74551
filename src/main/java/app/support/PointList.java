package app.support;

/**
 * The points of a drawn stroke, packed as (x, y, third value) triples.
 */
public class PointList {

    /** The property the packed points are read under. */
    public static final int PROPERTY_POINTS = 256;

    public final float[] points;

    public PointList(float[] points) {
        this.points = points;
    }

    public Object getObjectProperty(int property) {
        return property == PROPERTY_POINTS ? points : null;
    }
}
