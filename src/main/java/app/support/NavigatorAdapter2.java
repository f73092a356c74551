package app.support;

/**
 * The pager navigator's adapter as the mall tab layout names it; all of it stands in
 * NavigatorAdapter.
 */
public abstract class NavigatorAdapter2 extends NavigatorAdapter {
}
