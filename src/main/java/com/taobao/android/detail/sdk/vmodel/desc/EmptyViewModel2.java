/*
 * Placeholder component that reads nothing from its data, always reports itself as non-empty,
 * returns no extra, and has view model type 35027.
 */
package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * 空组件，作为占位符
 */
public class EmptyViewModel2 extends BaseViewModel {
    public EmptyViewModel2(ComponentModel componentModel) {
        super(componentModel);
    }

    @Override
    public void parseData(JSONObject data) {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public ComponentExtra getExtra() {
        return null;
    }

    @Override
    public int getViewModelType() {
        return 35027;
    }
}
