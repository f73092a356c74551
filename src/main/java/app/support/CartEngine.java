package app.support;

import com.alibaba.android.alicart.core.CartPresenter;

/**
 * The cart page's engine. Automatic refresh (a timer query of the bag) is off while a query runs.
 */
public class CartEngine extends BasePurchaseComponent {

    private final CartPresenter cartPresenter;
    private boolean autoRefresh = true;

    public CartEngine(CartPresenter presenter) {
        super(presenter);
        this.cartPresenter = presenter;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /** Posts a named event on the cart's bus. */
    public void sendEvent(String token) {
        cartPresenter.getEventBus().post(token);
    }

    @Override
    public void c() {
        cartPresenter.reloadCart();
    }

    /** Queries the bag again. */
    public void refreshData() {
        cartPresenter.reloadCart();
    }
}
