package app.support;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;

/**
 * A cart row for an item whose SKU is no longer sold: the item, its picture, whether it closes its
 * group and which corners are rounded.
 */
public class SkuInvalidGoodsComponent extends Component {
    protected ItemComponent itemComponent;
    protected String picUrl;
    protected boolean lastItem;
    protected CornerType cornerType = CornerType.NONE;

    public ItemComponent getItemComponent() {
        return itemComponent;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public CornerType getCornerType() {
        return cornerType;
    }
}
