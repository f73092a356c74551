package app.support;

/**
 * Supplies a trade module's data from elsewhere than its own request; the cart queries its own.
 */
public interface DataProvider {
}
