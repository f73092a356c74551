/*
 * Holds a video entry's picture url, jump url, item id, video count and tag url, copied straight
 * from top-level JSON keys. The model never reports itself invalid, so missing keys just leave
 * nulls.
 */
package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

public class VideoEntryViewModel extends BaseViewModel {
    public String picUrl;
    public String jumpUrl;
    public String itemId;
    public String videoCount;
    public String videoTagUrl;

    public VideoEntryViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    @Override
    public void applyJson(JSONObject json) {
        picUrl = json.getString("picUrl");
        jumpUrl = json.getString("jumpUrl");
        itemId = json.getString("itemId");
        // videoCount stays a string, and no numeric parsing happens here.
        videoCount = json.getString("videoCount");
        videoTagUrl = json.getString("videoTagUrl");
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Override
    public int getViewModelType() {
        return 35007;
    }
}
