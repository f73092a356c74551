/*
 * A placeholder view model that reads nothing from its JSON and never reports itself invalid. Only
 * its type code sets it apart.
 */
package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * 空的ViewModel
 */
public class EmptyViewModel extends BaseViewModel {

    public EmptyViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    @Override
    public void applyJson(JSONObject json) {
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Override
    public int getViewModelType() {
        return 35040;
    }
}
