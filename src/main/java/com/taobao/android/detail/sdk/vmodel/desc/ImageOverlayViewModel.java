package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

import android.text.TextUtils;

/**
 * A small picture laid over a description picture (ImageOverlayHolder): a picture with its
 * top-left corner as fractions of the underlying picture's width and height.
 */
public class ImageOverlayViewModel extends ImageDescViewModel {

    public double xRatio;
    public double yRatio;

    public ImageOverlayViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        xRatio = data.getDoubleValue("xRatio");
        yRatio = data.getDoubleValue("yRatio");
    }

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(imageUrl);
    }
}
