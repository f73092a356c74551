// Stand-in for the app's share kit model (com.ihome.share.model.ShareParams): what one share carries.
package com.ihome.share.model;

public class ShareParams {
    public final String bizType;
    public final String url;
    public final String text;
    public final String image;
    public final String title;

    public ShareParams(String bizType, String url, String text, String image, String title) {
        this.bizType = bizType;
        this.url = url;
        this.text = text;
        this.image = image;
        this.title = title;
    }
}
