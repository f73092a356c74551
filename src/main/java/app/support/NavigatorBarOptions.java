package app.support;

/**
 * The options a page gives its navigation bar; the bars here take none of them.
 */
public class NavigatorBarOptions {
}
