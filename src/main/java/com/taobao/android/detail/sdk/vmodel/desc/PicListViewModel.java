/*
 * Turns the data's picList array into a list of strings and, when a non-empty size object is
 * present, reads an integer width and height. The component counts as empty unless at least one
 * picture was parsed, and its view model type is 35001.
 */
package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.utils.JsonUtils;
import com.taobao.android.detail.sdk.utils.ValueConverter;

import java.util.ArrayList;

/**
 * 图片组件ViewModel
 */
public class PicListViewModel extends BaseViewModel {
    
    public ArrayList<String> picList;
    public int width;
    public int height;

    public PicListViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    @Override
    public void parseData(JSONObject data) {
        JSONArray items = data.getJSONArray("picList");
        // Without a picList array the method stops here, so size is never read and width and
        // height stay 0.
        if (items == null) {
            return;
        }
        
        // Each element is cast to String. If the conversion throws, picList keeps its prior value
        // (null on a new instance), so isEmpty returns true.
        try {
            picList = JsonUtils.toList(items, new ValueConverter<String>() {
                @Override
                public String convert(Object value) {
                    return (String)value;
                }
            });
        } catch (Exception e) {
        }
        
        try {
            JSONObject jsonObject = data.getJSONObject("size");
            if (jsonObject != null) {
                // An absent or empty size object leaves width and height at 0.
                if (!jsonObject.isEmpty()) {
                    width = jsonObject.getIntValue("width");
                    height = jsonObject.getIntValue("height");
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isEmpty() {
        return picList == null || picList.isEmpty();
    }

    @Override
    public int getViewModelType() {
        return 35001;
    }

}
