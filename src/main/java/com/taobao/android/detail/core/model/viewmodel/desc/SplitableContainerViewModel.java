package com.taobao.android.detail.core.model.viewmodel.desc;

import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The description's split container (desc_splitable_container), read from its component's data.
 */
public class SplitableContainerViewModel extends DescViewModel {

    public SplitableContainerViewModel(ComponentModel component) {
        super(component);
    }
}
