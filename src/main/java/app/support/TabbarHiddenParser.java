package app.support;

/**
 * The cart's DinamicX data parser "isTabbarHidden". The cart's cards are drawn as plain cards by the trade
 * presenter here, so no template evaluates it.
 */
public class TabbarHiddenParser {
}
