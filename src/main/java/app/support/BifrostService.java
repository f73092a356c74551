package app.support;

/**
 * Marker interface with no methods, extended by the service interfaces here such as Logger and
 * Navigator.
 */
public interface BifrostService {
}
