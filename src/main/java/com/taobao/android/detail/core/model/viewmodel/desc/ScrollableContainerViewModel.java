package com.taobao.android.detail.core.model.viewmodel.desc;

import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The description's scrolling container (desc_scrollable_container), read from its component's data.
 */
public class ScrollableContainerViewModel extends DescViewModel {

    public ScrollableContainerViewModel(ComponentModel component) {
        super(component);
    }
}
