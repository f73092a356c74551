package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;

/**
 * The SKU chosen so far on the detail page.
 */
public class SkuChoiceEvent extends BaseDetailModel {
    public SkuPageModel.SkuChoiceVO skuChoice;
    /** The chosen property values' names as the SKU panel wrote them, or null. */
    public String propValueNames;

    public SkuChoiceEvent(SkuPageModel.SkuChoiceVO skuChoice) {
        this.skuChoice = skuChoice;
    }

    @Override
    public Object getParam() {
        return skuChoice;
    }
}
