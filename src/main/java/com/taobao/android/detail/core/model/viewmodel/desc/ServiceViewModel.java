package com.taobao.android.detail.core.model.viewmodel.desc;

import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The description's service module (desc_service), read from its component's data.
 */
public class ServiceViewModel extends DescViewModel {

    public ServiceViewModel(ComponentModel component) {
        super(component);
    }
}
