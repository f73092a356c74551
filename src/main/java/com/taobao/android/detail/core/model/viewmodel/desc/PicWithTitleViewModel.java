package com.taobao.android.detail.core.model.viewmodel.desc;

import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The description's picture with a title (desc_pic_with_title), read from its component's data.
 */
public class PicWithTitleViewModel extends DescViewModel {

    public PicWithTitleViewModel(ComponentModel component) {
        super(component);
    }
}
