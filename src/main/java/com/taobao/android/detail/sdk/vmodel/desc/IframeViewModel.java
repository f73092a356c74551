/*
 * Reads the settings for an embedded description page: its url, an md5, business type, display
 * height and load mode, spm, and the item and seller ids from a nested data object. A missing url
 * makes the model invalid.
 */
package com.taobao.android.detail.sdk.vmodel.desc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * 图文描述的对应的ViewModel
 * 
 */
public class IframeViewModel extends BaseViewModel {
    //图文描述的URL值
    public String url;
    public String md5;
    public String bizType;
    public int height;
    public int loadMode;
    public String spm;
    public String itemId;
    public String sellerId;

    public IframeViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    /**
     * 初始化成员字段(url)
     */
    @Override
    public void applyJson(JSONObject json) {
        bizType = json.getString("bizType");
        // getIntValue gives 0 for absent keys, and the checks below clamp negatives to 0, so
        // height and loadMode are never negative. For example, height -20 becomes 0.
        height = json.getIntValue("height");
        loadMode = json.getIntValue("loadMode");
        if (height < 0) {
            height = 0;
        }
        if (loadMode < 0) {
            loadMode = 0;
        }

        url = json.getString("url");
        md5 = json.getString("md5");
        spm = json.getString("spm");

        // Without a nested data object, itemId and sellerId keep whatever values they already had.
        JSONObject data = json.getJSONObject("data");
        if (data != null) {
            itemId  = data.getString("itemId");
            sellerId = data.getString("sellerId");
        }
    }

    /**
     * 如果url为空，则无效
     */
    @Override
    public boolean isInvalid() {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        return false;
    }

    @Override
    public int getViewModelType() {
        return 35035;
    }
}
