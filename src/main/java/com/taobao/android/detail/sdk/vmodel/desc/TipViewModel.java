/*
 * Holds a tip text read from the JSON. The model counts as invalid whenever its inherited children
 * collection is empty, whatever the text.
 */
package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

public class TipViewModel extends BaseViewModel {
    public String tipText;

    public TipViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    @Override
    public void applyJson(JSONObject json) {
        tipText = json.getString("tipText");
    }

    @Override
    public boolean isInvalid() {
        return children.size() == 0;
    }

    @Override
    public int getViewModelType() {
        return 35004;
    }
}
