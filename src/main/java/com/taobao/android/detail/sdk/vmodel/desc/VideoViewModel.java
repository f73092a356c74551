package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The video module of the description (desc_video): the video's URL and its size, which give the slot's
 * height at the screen's width.
 */
public class VideoViewModel extends BaseViewModel {

    public String videoUrl;
    public float width;
    public float height;

    public VideoViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    @Override
    public void parseData(JSONObject data) {
        videoUrl = data.getString("videoUrl");
        width = data.getFloatValue("width");
        height = data.getFloatValue("height");
    }

    @Override
    public int getViewModelType() {
        return 35024;
    }
}
