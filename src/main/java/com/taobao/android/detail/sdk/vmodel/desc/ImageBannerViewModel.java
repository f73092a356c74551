/*
 * Holds an image banner: the picture url, a jump url, its width and height, and tracking args, all
 * read from a nested data object. The banner never reports itself invalid, even without a picture
 * url.
 */
package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

import com.taobao.android.detail.sdk.utils.JsonUtils;

import java.util.Map;

public class ImageBannerViewModel extends BaseViewModel {
    public String bgUrl;
    public String jumpUrl;
    public int height;
    public int width;
    /** The tracking args a tap on the picture sends. */
    public Map<String, String> trackParams;

    public ImageBannerViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    @Override
    public void applyJson(JSONObject json) {
        JSONObject data = json.getJSONObject("data");
        // Without a data object nothing is read, so all fields keep their current values, which
        // are null strings and zero sizes on first use.
        if (data == null) {
            return;
        }

        bgUrl = data.getString("bgUrl");
        jumpUrl = data.getString("jumpUrl");
        // An absent width or height reads as 0.
        width = data.getIntValue("width");
        height = data.getIntValue("height");
        trackParams = JsonUtils.toMap(data.getJSONObject("trackParams"), new JsonUtils.StringValueConverter());
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Override
    public int getViewModelType() {
        return 35022;
    }
}
