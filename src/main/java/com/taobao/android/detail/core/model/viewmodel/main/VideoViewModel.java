package com.taobao.android.detail.core.model.viewmodel.main;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

import app.support.DescModel;

/**
 * A description video (the GIF-like desc_gif module): its cover picture, the video's id and URL, its
 * width and height (the holder shows it at screen width in that ratio) and extra player parameters.
 */
public class VideoViewModel extends DescModel {
    public String imageUrl;
    public String videoId;
    public String videoUrl;
    public float width;
    public float height;
    public JSONObject extras;

    public VideoViewModel(ComponentModel component) {
        super(component);
        parseComponent();
    }

    @Override
    public void parse(JSONObject json) {
        imageUrl = json.getString("imageUrl");
        videoId = json.getString("videoId");
        videoUrl = json.getString("videoUrl");
        width = json.getFloatValue("width");
        height = json.getFloatValue("height");
        extras = json.getJSONObject("extras");
    }
}
