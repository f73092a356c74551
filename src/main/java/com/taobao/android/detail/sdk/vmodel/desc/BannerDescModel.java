package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A banner module (goods matching): a top picture with its title and a row of item thumbnails, each
 * opening its target URL.
 */
public class BannerDescModel extends BaseViewModel {

    public String imageUrl;
    public String title;
    public int imageWidth;
    public int imageHeight;
    public List<BannerItemModel> items = new ArrayList<>();
    public String trackPoint;
    public Map<String, String> trackArgs;

    public BannerDescModel(ComponentModel componentModel) {
        super(componentModel);
    }

    /**
     * Missing keys leave the fields null or 0; items without a picture are kept (they show an empty
     * thumbnail).
     */
    @Override
    public void parseData(JSONObject data) {
        imageUrl = data.getString("imageUrl");
        title = data.getString("title");
        imageWidth = data.getIntValue("imageWidth");
        imageHeight = data.getIntValue("imageHeight");
        trackPoint = data.getString("trackPoint");
        trackArgs = JsonUtils.toMap(data.getJSONObject("trackArgs"), new JsonUtils.StringValueConverter());
        items.clear();
        JSONArray array = data.getJSONArray("items");
        for (int i = 0; array != null && i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            items.add(new BannerItemModel(item.getString("imageUrl"), item.getString("targetUrl")));
        }
    }

    @Override
    public int getViewModelType() {
        return 35013;
    }

    public static class BannerItemModel {
        public String imageUrl;
        public String targetUrl;

        public BannerItemModel(String imageUrl, String targetUrl) {
            this.imageUrl = imageUrl;
            this.targetUrl = targetUrl;
        }
    }
}
