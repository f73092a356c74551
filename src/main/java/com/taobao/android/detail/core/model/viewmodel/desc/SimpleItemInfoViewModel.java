package com.taobao.android.detail.core.model.viewmodel.desc;

import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The description's short item information (desc_simple_item_info), read from its component's data.
 */
public class SimpleItemInfoViewModel extends DescViewModel {

    public SimpleItemInfoViewModel(ComponentModel component) {
        super(component);
    }
}
