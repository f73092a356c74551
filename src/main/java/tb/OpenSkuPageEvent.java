package tb;

import app.support.BaseDetailModel;
import com.taobao.android.detail.datasdk.event.params.SkuBottomBarStyleDTO;
import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;

/**
 * Asks the page to open the SKU page on an item's SKU page model, with the page's bottom bar style.
 */
public class OpenSkuPageEvent extends BaseDetailModel {

    public final SkuBottomBarStyleDTO style;
    public SkuPageModel skuPageModel;

    public OpenSkuPageEvent(SkuBottomBarStyleDTO style) {
        this.style = style;
    }

    @Override
    public Object getParam() {
        return skuPageModel;
    }
}
