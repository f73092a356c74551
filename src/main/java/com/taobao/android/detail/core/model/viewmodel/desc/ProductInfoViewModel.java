package com.taobao.android.detail.core.model.viewmodel.desc;

import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The description's product information (desc_product_info), read from its component's data.
 */
public class ProductInfoViewModel extends DescViewModel {

    public ProductInfoViewModel(ComponentModel component) {
        super(component);
    }
}
