/*
 * Reads a picture URL and its pixel size from the component data and forces both dimensions to be
 * positive. The model is empty only when the URL is null or zero-length, and its view model type
 * is 35017.
 */
package com.taobao.android.detail.sdk.vmodel.desc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * 带尺寸的图片组件ViewModel
 */
public class PicSizeViewModel extends BaseViewModel {
    public String picUrl;
    public int height;
    public int width;
    public PicSizeViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    @Override
    public void parseData(JSONObject data) {
        this.picUrl = data.getString("picUrl");
        JSONObject sizeJson = data.getJSONObject("size");
        if(sizeJson!=null){
            height = sizeJson.getIntValue("height");
            width = sizeJson.getIntValue("width");
        }

        // A missing size, or any dimension of 0 or less, resets both to 1. For example, width 750
        // with height 0 becomes 1 by 1.
        if (height <= 0 || width <=0){
            height = 1;
            width = 1;
        }
    }

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(picUrl) ;
    }

    @Override
    public int getViewModelType() {
        return 35017;
    }

}
