package app.support;

/**
 * The cart page's remote switches service, handed to the cart modules by the engine.
 */
public interface VenusService {
}
