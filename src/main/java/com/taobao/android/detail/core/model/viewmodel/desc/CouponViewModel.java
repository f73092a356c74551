package com.taobao.android.detail.core.model.viewmodel.desc;

import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The description's coupon module (desc_coupon), read from its component's data.
 */
public class CouponViewModel extends DescViewModel {

    public CouponViewModel(ComponentModel component) {
        super(component);
    }
}
