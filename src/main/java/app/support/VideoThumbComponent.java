/*
 * Video card that copies five string fields from JSON and is always valid, whichever fields are
 * present.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * 长描述 - 视频卡片
 */
public class VideoThumbComponent extends DescModel {

    public String picUrl;
    public String jumpUrl;
    public String itemId;
    public String videoCount;
    public String videoTagUrl;

    public VideoThumbComponent(ComponentModel com) {
        super(com);
    }

    @Override
    public void parse(JSONObject json) {
        // An absent key leaves its field null, and nothing here checks them, so any field may be
        // null when the card is used.
        this.picUrl = json.getString("picUrl");
        this.jumpUrl = json.getString("jumpUrl");
        this.itemId = json.getString("itemId");
        this.videoCount = json.getString("videoCount");
        this.videoTagUrl = json.getString("videoTagUrl");
    }

    @Override
    public boolean isInvalid() {
        return false;
    }
}
