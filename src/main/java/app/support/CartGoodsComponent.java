package app.support;

import com.alibaba.android.cart.kit.core.EditMode;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;

/**
 * A cart row for an item: the item, its picture, the row's edit mode and which corners are rounded.
 */
public class CartGoodsComponent extends Component {
    protected ItemComponent itemComponent;
    protected String picUrl;
    protected EditMode editMode = EditMode.NON;
    protected CornerType cornerType = CornerType.NONE;

    public ItemComponent getItemComponent() {
        return itemComponent;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public EditMode getEditMode() {
        return editMode;
    }

    public CornerType getCornerType() {
        return cornerType;
    }
}
