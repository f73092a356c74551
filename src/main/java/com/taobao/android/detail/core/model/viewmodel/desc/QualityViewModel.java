package com.taobao.android.detail.core.model.viewmodel.desc;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.DescModel;

/**
 * The core description's quality module (desc_quality): rows of inspection pictures each with its
 * text, the categories every picture's tip is made of, and the name and arguments of a picture tap's
 * tracking. It reads its fields from its template component's data.
 */
public class QualityViewModel extends DescModel {

    public static class QualityContentModel {
        public String desc;
        public List<String> images;
    }

    public List<QualityContentModel> contents;
    public List<String> categories;
    public String trackName;
    public Map<String, String> trackArgs;

    public QualityViewModel(ComponentModel componentModel) {
        super(componentModel);
        if (componentModel != null && componentModel.mapping != null) {
            parse(componentModel.mapping);
        }
    }

    /** Missing lists stay null; each content row keeps its text and its picture URLs. */
    @Override
    public void parse(JSONObject data) {
        JSONArray rows = data.getJSONArray("contents");
        contents = rows == null ? null : rows.toJavaList(QualityContentModel.class);
        JSONArray names = data.getJSONArray("categories");
        categories = names == null ? null : names.toJavaList(String.class);
        trackName = data.getString("trackName");
        JSONObject args = data.getJSONObject("trackParams");
        if (args != null) {
            trackArgs = new HashMap<>();
            for (String key : args.keySet()) {
                trackArgs.put(key, args.getString(key));
            }
        }
    }
}
