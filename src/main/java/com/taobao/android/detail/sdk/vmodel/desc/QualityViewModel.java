package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The quality module of the description (desc_quality): a title in its colour, the tags shown on one
 * line, rows of inspection pictures each with its text, the titles every picture's tip is made of, and
 * the two track values of a picture tap.
 */
public class QualityViewModel extends BaseViewModel {

    public static class QualityContentModel {
        public String desc;
        public List<String> images;
    }

    public String title;
    public String titleColor;
    public List<String> tags;
    public List<String> titles;
    public List<QualityContentModel> contents;
    public String primaryTrackValue;
    public String secondaryTrackValue;

    public QualityViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    /** Missing lists stay null; each content row keeps its text and its picture URLs. */
    @Override
    public void parseData(JSONObject data) {
        title = data.getString("title");
        titleColor = data.getString("titleColor");
        primaryTrackValue = data.getString("primaryTrackValue");
        secondaryTrackValue = data.getString("secondaryTrackValue");
        tags = strings(data.getJSONArray("tags"));
        titles = strings(data.getJSONArray("titles"));
        JSONArray rows = data.getJSONArray("contents");
        if (rows != null) {
            contents = new ArrayList<>();
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                QualityContentModel content = new QualityContentModel();
                content.desc = row.getString("desc");
                content.images = strings(row.getJSONArray("images"));
                contents.add(content);
            }
        }
    }

    private static List<String> strings(JSONArray array) {
        return array == null ? null : array.toJavaList(String.class);
    }

    @Override
    public int getViewModelType() {
        return 35026;
    }
}
