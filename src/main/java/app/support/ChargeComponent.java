package app.support;

import com.alibaba.android.cart.kit.core.EditMode;
import com.taobao.wireless.trade.mcart.sdk.co.biz.FooterComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

/**
 * The cart page's charge bar: the cart it serves, the footer's totals and the edit mode.
 */
public class ChargeComponent {
    protected final CartFrom cartFrom;
    protected FooterComponent footerComponent;
    protected EditMode editMode = EditMode.NON;
    protected boolean discountDetailExpanded;

    public ChargeComponent(CartFrom cartFrom) {
        this.cartFrom = cartFrom;
    }

    public void setFooterComponent(FooterComponent footerComponent) {
        this.footerComponent = footerComponent;
    }

    public void setEditMode(EditMode editMode) {
        this.editMode = editMode;
    }

    public FooterComponent getFooterComponent() {
        return footerComponent;
    }

    public EditMode getEditMode() {
        return editMode;
    }

    /** Whether the discount breakdown under the bar is open. */
    public boolean isDiscountDetailExpanded() {
        return discountDetailExpanded;
    }

    public void setDiscountDetailExpanded(boolean discountDetailExpanded) {
        this.discountDetailExpanded = discountDetailExpanded;
    }
}
