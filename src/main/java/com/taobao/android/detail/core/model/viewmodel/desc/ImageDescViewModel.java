package com.taobao.android.detail.core.model.viewmodel.desc;

import com.alibaba.fastjson.JSONObject;

/**
 * A description picture with an optional title above it.
 */
public class ImageDescViewModel extends DescViewModel {

    public ImageDescViewModel(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        imageUrl = data.getString("imageUrl");
        title = data.getString("title");
    }
}
