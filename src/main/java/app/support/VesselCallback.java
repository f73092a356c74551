package app.support;

/**
 * A vessel page's call to native code, under the name the detail plug-ins use: the same callback
 * as {@link VesselViewCallback}.
 */
public interface VesselCallback extends VesselViewCallback {
}
