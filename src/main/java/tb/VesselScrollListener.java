package tb;

/**
 * Told when the page in a Vessel container scrolls.
 */
public interface VesselScrollListener {
}
