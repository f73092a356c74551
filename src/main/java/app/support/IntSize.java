/*
 * Immutable pair of int width and height; INVALID_SIZE sets both to Integer.MIN_VALUE to mark no
 * size.
 */
package app.support;

public final class IntSize {

    public static final IntSize INVALID_SIZE = new IntSize(Integer.MIN_VALUE, Integer.MIN_VALUE);

    public final int width;
    public final int height;

    public IntSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
