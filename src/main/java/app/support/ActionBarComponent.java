package app.support;

import com.alibaba.android.cart.kit.core.EditMode;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

/**
 * The cart page's action bar (what the page edits as a whole): the cart it serves, the count and title of all items, and the edit mode.
 */
public class ActionBarComponent {
    protected final CartFrom cartFrom;
    protected EditMode editMode = EditMode.NON;
    protected int allItemValue;
    protected String allItemTitle;

    public ActionBarComponent(CartFrom cartFrom) {
        this.cartFrom = cartFrom;
    }

    public void setAllItemValue(int allItemValue) {
        this.allItemValue = allItemValue;
    }

    public void setAllItemTitle(String allItemTitle) {
        this.allItemTitle = allItemTitle;
    }

    public void setEditMode(EditMode editMode) {
        this.editMode = editMode;
    }
}
