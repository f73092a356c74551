package app.support;

/**
 * Empty marker interface with no methods; implementing it only tags a type.
 */
public interface ExposureMarker {
}
