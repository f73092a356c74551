package app.support;

/**
 * Empty marker interface with no members; implementing it only tags a type.
 */
public interface StatefulCellMarker {
}
