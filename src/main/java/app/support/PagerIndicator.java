package app.support;

/**
 * The indicator of the pager navigator: follows the pager's scroll and the titles' positions.
 */
public interface PagerIndicator extends PageChangeListener {
}
