// Stand-in for the detail SDK's SKU page model (part P8's): the SKU chosen on the detail page.
package com.taobao.android.detail.datasdk.model.datamodel.sku;

public class SkuPageModel {

    protected String skuId;

    public String getSkuId() {
        return skuId;
    }
}
