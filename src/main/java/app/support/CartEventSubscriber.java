package app.support;

import com.alibaba.android.alicart.core.data.CartDataManager;

/**
 * Hears every event on the cart page's bus and carries out the component operations: checking an
 * item, shop or the whole bag (checkClick, param isChecked), and deleting (deleteClick) or moving
 * to favourites (addFavorClick) the checked items.
 */
public class CartEventSubscriber implements CartEventListener {

    @Override
    public void onEvent(CartEvent event) {
        CartDataManager cartData = event.getPresenter().getCartData();
        if ("checkClick".equals(event.getName())) {
            cartData.setChecked(event.getComponent(), "true".equals(String.valueOf(event.getParam("isChecked"))));
        } else if ("deleteClick".equals(event.getName())) {
            cartData.updateCheckedItems("delete");
        } else if ("addFavorClick".equals(event.getName())) {
            cartData.updateCheckedItems("addFavor");
        }
    }
}
