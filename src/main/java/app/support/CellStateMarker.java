package app.support;

/**
 * Marker with no methods; its meaning comes only from who implements it.
 */
public interface CellStateMarker {
}
