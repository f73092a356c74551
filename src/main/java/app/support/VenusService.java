package app.support;

/**
 * The cart page's remote switches service, handed to the cart modules by the engine.
 */
public interface VenusService {

    /** Whether the bar shows postage and discounts apart, with the discount breakdown. */
    boolean isVenusEnabled();
}
