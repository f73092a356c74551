/*
 * Holds an article card read from a long-description JSON object: parse copies seven string fields
 * as they are, and isInvalid rejects the card when the thumbnail or title is missing.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * 长描述中文章卡片
 */
public class ArticleCardComponent extends DescModel {

    public String thumbnails;
    public String title;
    public String author;
    public String authorAvatar;
    public String tagUrl;
    public String updateTime;
    public String likeCount;


    public ArticleCardComponent(ComponentModel com) {
        super(com);
    }

    @Override
    public void parse(JSONObject json) {
        // getString yields null for an absent key, so a missing field stays null instead of
        // failing the parse.
        this.thumbnails = json.getString("thumbnails");
        this.title = json.getString("title");
        this.author = json.getString("author");
        this.authorAvatar = json.getString("authorAvatar");
        this.tagUrl = json.getString("tagUrl");
        this.updateTime = json.getString("updateTime");
        this.likeCount = json.getString("likeCount");
    }

    @Override
    public boolean isInvalid() {
        // isEmpty counts null and empty text alike; the other five fields may be empty on a valid
        // card.
        return TextUtils.isEmpty(this.thumbnails) || TextUtils.isEmpty(this.title);
    }
}
