package com.taobao.android.detail.core.model.viewmodel.desc;

import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The description's SKU bar (desc_sku_bar), read from its component's data.
 */
public class SkuBarViewModel extends DescViewModel {

    public SkuBarViewModel(ComponentModel component) {
        super(component);
    }
}
