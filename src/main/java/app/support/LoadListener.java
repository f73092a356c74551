package app.support;

/**
 * A vessel page's load events, under the name the detail float panels use: the same listener as
 * {@link VesselLoadListener}.
 */
public interface LoadListener extends VesselLoadListener {
}
