package com.taobao.android.detail.core.model.viewmodel.desc;

import com.alibaba.fastjson.JSONObject;

/**
 * A core description component's view model: it reads its fields from the component's data.
 */
public abstract class DescViewModel {

    public DescViewModel(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    protected abstract void parseData(JSONObject data);
}
