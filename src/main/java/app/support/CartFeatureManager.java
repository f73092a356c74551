package app.support;

import android.app.Activity;

import com.alibaba.android.alicart.core.CartPresenter;

/**
 * The cart's optional features. This app's cart has no price calculator mode and no filters; its
 * submit bar and loading of further pages are on.
 */
public class CartFeatureManager {

    private final Activity activity;
    private final CartPresenter presenter;
    private String localFilterItem;

    public CartFeatureManager(Activity activity, CartPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    /** Whether queries send the checked items; off here, the cart's data keeps the checks. */
    public static boolean isCheckedItemsQuery() {
        return false;
    }

    /** The filter chosen for the whole cart; none here. */
    public static String getFilterItem() {
        return null;
    }

    public String getLocalFilterItem() {
        return localFilterItem;
    }

    /** The submit bar is drawn again with the new data. */
    public void refresh() {
        presenter.rebuild();
    }

    public boolean isPriceCalcEnabled() {
        return false;
    }

    public boolean isSubmitVisible() {
        return true;
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }
}
