package app.support;

/**
 * The cart page: its presenter's view, with the filter bar and the refresh it asks for.
 */
public interface CartView extends CartPageView {

    void adjustViewWhenFilterStatusChange(boolean outsetViewVisible, boolean animation, boolean needScrollTop);

    void onRefresh();
}
