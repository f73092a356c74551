/*
 * Copies four string fields from the component's JSON data: a picture URL, a jump URL, and width
 * and height ratios. isEmpty always returns false, and the view model type is 35011.
 */
package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * 活动图片组件ViewModel
 */
public class ActivityPicViewModel extends BaseViewModel {

    public String actPicUrl;
    public String jumpUrl;
    public String widthRatio;
    public String heightRatio;

    public ActivityPicViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    @Override
    public void parseData(JSONObject data) {
        // A missing key leaves its field null, and the two ratios stay raw strings here with no
        // numeric parsing.
        this.actPicUrl = data.getString("actPicUrl");
        this.jumpUrl = data.getString("jumpUrl");
        this.widthRatio = data.getString("widthRatio");
        this.heightRatio = data.getString("heightRatio");
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getViewModelType() {
        return 35011;
    }

}
