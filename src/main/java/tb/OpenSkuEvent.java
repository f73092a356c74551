package tb;

import app.support.BaseDetailModel;
import com.taobao.android.detail.datasdk.event.params.SkuBottomBarStyleDTO;
import com.taobao.tao.newsku.NewSkuModel;

/**
 * Asks the page to open the SKU panel on an item's SKU model, with the panel's bottom bar style.
 */
public class OpenSkuEvent extends BaseDetailModel {

    public final SkuBottomBarStyleDTO style;
    public NewSkuModel skuModel;

    public OpenSkuEvent(SkuBottomBarStyleDTO style) {
        this.style = style;
    }

    @Override
    public Object getParam() {
        return skuModel;
    }
}
