/*
 * Copies a title and a picture URL from the component data; either is null when its key is
 * missing. The model is never empty, and its view model type is 35016.
 */
package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * 标题+图片组件ViewModel
 */
public class TitlePicViewModel extends BaseViewModel {

    public String title;
    public String picUrl;

    public TitlePicViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    @Override
    public void parseData(JSONObject data) {
        this.title = data.getString("title");
        this.picUrl = data.getString("picUrl");
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getViewModelType() {
        return 35016;
    }

}
