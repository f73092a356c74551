package app.support;

/**
 * The home page's data parser: reads a path from the card's data the same way as the feed's.
 */
public class HomeDataParser extends FeedDataParser {
}
