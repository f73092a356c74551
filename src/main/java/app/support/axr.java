package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;

/**
 * The detail page's model as the plug-ins reach it through the host page's m(): the page data
 * (r) and the SKU page model (c()).
 */
public class axr {

    public NodeBundle r;

    protected SkuPageModel skuPageModel;

    public SkuPageModel c() {
        return skuPageModel;
    }
}
