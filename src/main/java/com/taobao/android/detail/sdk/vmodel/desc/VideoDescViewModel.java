/*
 * Holds the display strings of a video description card: thumbnail, title, author and avatar, tag
 * url, update time and like count, all copied as plain strings. Only thumbnails and title are
 * required, and either one being empty makes the model invalid.
 */
package com.taobao.android.detail.sdk.vmodel.desc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

public class VideoDescViewModel extends BaseViewModel{
    public String thumbnails;
    public String title;
    public String author;
    public String authorAvatar;
    public String tagUrl;
    public String updateTime;
    public String likeCount;

    public VideoDescViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    @Override
    public void applyJson(JSONObject json) {
        thumbnails = json.getString("thumbnails");
        title = json.getString("title");
        author = json.getString("author");
        authorAvatar = json.getString("authorAvatar");
        tagUrl = json.getString("tagUrl");
        updateTime = json.getString("updateTime");
        // likeCount and updateTime are kept as raw strings, with no number or date parsing.
        likeCount = json.getString("likeCount");
    }

    @Override
    public boolean isInvalid() {
        if(TextUtils.isEmpty(thumbnails) || TextUtils.isEmpty(title)){
            return true;
        }
        return false;
    }

    @Override
    public int getViewModelType() {
        return 35031;
    }
}
