package com.taobao.android.detail.core.model.viewmodel.desc;

import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The description's plain text (desc_simple_text), read from its component's data.
 */
public class SimpleTextViewModel extends DescViewModel {

    public SimpleTextViewModel(ComponentModel component) {
        super(component);
    }
}
