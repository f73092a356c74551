package app.support;

/**
 * The cart's DinamicX data parser "cartData". The cart's cards are drawn as plain cards by the trade
 * presenter here, so no template evaluates it.
 */
public class CartDataParser {
}
