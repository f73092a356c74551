/*
 * Builds a titled list of outfit entries, each holding a category title and name/content attribute
 * pairs. parseData reads the optional title, then maps each element of the data array through
 * WearInfoItem, whose constructor parses its own attributes. The model always reports non-empty,
 * and its type is 35020.
 */
package com.taobao.android.detail.sdk.vmodel.desc;

import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.utils.JsonUtils;
import com.taobao.android.detail.sdk.utils.ValueConverter;

import java.util.ArrayList;

/**
 * 穿搭 组件的ViewModel
 */
public class WearInfoViewModel extends BaseViewModel {

    public ArrayList<WearInfoItem> wearInfoItems;
    /**
     * Stays an empty string unless the key exists; a key holding null sets it to null.
     */
    public String title = "";

    public WearInfoViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    @Override
    public void parseData(JSONObject data) {
        if (data.containsKey("title")) {
            title = data.getString("title");
        }

        JSONArray items = data.getJSONArray("data");
        // Without a data array, wearInfoItems stays null even though isEmpty still returns false.
        if (items == null) {
            return;
        }

        wearInfoItems = JsonUtils.toList(items, new ValueConverter<WearInfoItem>() {
            @Override
            public WearInfoItem convert(Object value) {
                // Every element must be a JSON object, or the cast throws.
                return new WearInfoItem((JSONObject) value);
            }
        });
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getViewModelType() {
        return 35020;
    }

    public static class WearInfoItem {

        /**
         * 穿搭类别
         */
        public String title;

        /**
         * 穿搭属性列表
         */
        public ArrayList<Pair<String, String>> attributes;


        public WearInfoItem(JSONObject value) {

            this.title = JsonUtils.nullToEmpty(value.getString("title"));
            // wearData is read as a string and re-parsed, so it can arrive as an inline array or
            // as JSON-encoded text. Each element becomes a name/content pair.
            this.attributes = JsonUtils.toList(
                    JSON.parseArray(value.getString("wearData")), new ValueConverter<Pair<String, String>>() {
                        @Override
                        public Pair<String, String> convert(Object value) {
                            JSONObject wearData = (JSONObject) value;

                            return new Pair<String, String>(
                                    JsonUtils.nullToEmpty(wearData.getString("name")),
                                    JsonUtils.nullToEmpty(wearData.getString("content")));
                        }
                    });
        }
    }
}
