package com.taobao.taopai.business.image.edit.entities;

/**
 * A sticker: its preview image and the resource (zip) it is drawn from.
 */
public class Paster {

    private String imgUrl;
    private String resourceUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }
}
