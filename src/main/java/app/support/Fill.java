package app.support;

/**
 * What a shape is painted with.
 */
public interface Fill {
}
