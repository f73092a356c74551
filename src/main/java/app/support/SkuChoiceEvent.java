package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;

/**
 * The SKU chosen so far on the detail page.
 */
public class SkuChoiceEvent extends BaseDetailModel {
    public SkuPageModel.SkuChoiceVO skuChoice;

    public SkuChoiceEvent(SkuPageModel.SkuChoiceVO skuChoice) {
        this.skuChoice = skuChoice;
    }

    @Override
    public Object getParam() {
        return skuChoice;
    }
}
