package app.support;

import com.taobao.android.detail.core.detail.ext.view.widget.base.MultiMediaPopupWindow;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;

/**
 * The detail page's model as the plug-ins reach it through the host page's m(): the page data
 * (r), the SKU page model (c()) and the page's gallery popup, made on first use (i).
 */
public class axr {

    public NodeBundle r;

    public MultiMediaPopupWindow i;

    protected SkuPageModel skuPageModel;

    public SkuPageModel c() {
        return skuPageModel;
    }
}
