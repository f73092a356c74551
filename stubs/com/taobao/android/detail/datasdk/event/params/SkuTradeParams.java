// Stand-in for the detail SDK's trade parameters of a SKU choice: the SKU's trade data and the container's extra parameters.
package com.taobao.android.detail.datasdk.event.params;

import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;

import java.util.Map;

public class SkuTradeParams {
    public SkuPageModel.SkuTradeVO tradeVO;
    public Map params;

    public SkuTradeParams(SkuPageModel.SkuTradeVO tradeVO, Map params) {
        this.tradeVO = tradeVO;
        this.params = params;
    }
}
