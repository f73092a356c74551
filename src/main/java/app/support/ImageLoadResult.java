package app.support;

/**
 * The outcome of a detail picture's load.
 */
public class ImageLoadResult {
}
