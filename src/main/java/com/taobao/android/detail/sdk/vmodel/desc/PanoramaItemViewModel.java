package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

import java.util.ArrayList;

/**
 * A description item shown as a picture or, when it has one, a panorama (DescPanoramaHolder), with
 * its title, subtitle, price, a logo, thumbnails and where a tap leads.
 */
public class PanoramaItemViewModel extends BaseViewModel {

    public String picUrl;
    public String panoramaUrl;
    public String logoUrl;
    public String price;
    public String title;
    public String subtitle;
    public String primaryUrl;
    public String secondaryUrl;
    /** The share of the screen width the item takes, such as "0.5". */
    public String widthRatio;
    /** Thumbnail pictures as comma-separated URLs, used when thumbnails is empty. */
    public String thumbnailUrls;
    public ArrayList<Thumbnail> thumbnails;

    public PanoramaItemViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    /**
     * Missing keys leave the fields null; thumbnails are the objects of the "thumbnails" array.
     */
    @Override
    public void parseData(JSONObject data) {
        picUrl = data.getString("picUrl");
        panoramaUrl = data.getString("panoramaUrl");
        logoUrl = data.getString("logoUrl");
        price = data.getString("price");
        title = data.getString("title");
        subtitle = data.getString("subtitle");
        primaryUrl = data.getString("primaryUrl");
        secondaryUrl = data.getString("secondaryUrl");
        widthRatio = data.getString("widthRatio");
        thumbnailUrls = data.getString("thumbnailUrls");
        JSONArray list = data.getJSONArray("thumbnails");
        if (list != null) {
            thumbnails = new ArrayList<Thumbnail>();
            for (int i = 0; i < list.size(); i++) {
                JSONObject item = list.getJSONObject(i);
                if (item != null) {
                    thumbnails.add(new Thumbnail(item.getString("url"), item.getIntValue("width"), item.getIntValue("height")));
                }
            }
        }
    }

    /** The code names no type for this model, and no factory builds it. */
    @Override
    public int getViewModelType() {
        return 0;
    }

    public static class Thumbnail {
        public String url;
        public int width;
        public int height;

        public Thumbnail(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }
    }
}
