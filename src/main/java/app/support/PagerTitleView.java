package app.support;

/**
 * A tab title of the pager navigator: told when it is selected, left or entered.
 */
public interface PagerTitleView extends SelectionListener {
}
