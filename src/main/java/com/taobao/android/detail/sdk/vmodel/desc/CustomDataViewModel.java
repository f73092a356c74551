/*
 * Holds a component described by a url, a data map and a config map, with the values of both maps
 * turned into strings, plus a height derived from the config. The model is invalid without a url,
 * whatever the data or config hold.
 */
package com.taobao.android.detail.sdk.vmodel.desc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.utils.JsonUtils;
import com.taobao.android.detail.sdk.utils.ValueConverter;

import java.util.Map;

import app.support.DeviceInfo2;

public class CustomDataViewModel extends BaseViewModel {
    //个性化json的下载url
    public String url;

    //json数据
    public Map<String,String> data;

    //界面配置
    public Map<String, String> config;

    /**
     * Stays 0 unless a config object is present. See applyJson.
     */
    public int height;

    public CustomDataViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    @Override
    public void applyJson(JSONObject json) {
        if (json.containsKey("url")) {
            url = json.getString("url");
        }

        if (json.containsKey("data")) {
            // Every value becomes its String.valueOf form, so the number 12 is stored as "12".
            data = JsonUtils.toMap(json.getJSONObject("data"), new ValueConverter<String>() {
                public String convert(Object o) {
                    return String.valueOf(o);
                }
            });
        }

        if (json.containsKey("config")) {
            //界面配置
            config = JsonUtils.toMap(json.getJSONObject("config"), new ValueConverter<String>() {
                @Override
                public String convert(Object t) {
                    return String.valueOf(t);
                }
            });

            // Any failure, such as a missing or non-numeric height or a null config map, falls
            // back to DeviceInfo2.toPx(100). For example, height "240" gives toPx(240) and height
            // "abc" gives toPx(100).
            try {
                height = DeviceInfo2.toPx(Integer.valueOf(config.get("height")));
            } catch (Throwable t) {
                height = DeviceInfo2.toPx(100);
            }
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
        return 35034;
    }
}
