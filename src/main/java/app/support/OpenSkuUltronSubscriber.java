package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;

/**
 * Handles the "openSKU" event: opens the SKU page for the page's item, with the SKU, property
 * values and quantity the event's fields give.
 */
public class OpenSkuUltronSubscriber extends com.alibaba.android.ultron.event.n {

    /** The request code the SKU page answers to when the choice changes. */
    public static final int REQUEST_CODE_CHANGE_SKU = 0x1001;

    @Override
    protected void a(com.alibaba.android.ultron.event.base.d event) {
        DetailCoreActivity activity = (DetailCoreActivity) ObjectUnwrapper.unwrap(event.a());
        JSONObject fields = c();
        SkuPageNavigator.navigateToSku(activity, activity.getNodeModel().getItemId(), fields.getString("skuId"),
                fields.getString("pvids"), fields.getString("quantity"), REQUEST_CODE_CHANGE_SKU);
    }
}
