/*
 * Turns one JSON tab description into a tab's display form and content target. The constructor
 * reads the source once: it picks exactly one visual style by key priority, halves the given image
 * size, and picks either a web page or a liquid request as the content. Fields for the styles and
 * content kind not chosen stay null. The getters and setters only read or overwrite fields after
 * construction.
 */
package com.taobao.tphome.mallcategory.tablayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.liquid_ext.bestpractice.LiquidRequestInfo;

import java.io.Serializable;

public class TabItem implements Serializable {

    public enum TYPE {
        TEXT,
        IMAGE,
        LOTTIE;
    }

    private TYPE type;
    private String text;
    private String imageUrl;
    private String lottieUrl;
    //控制图片尺寸
    private int imageWidth;
    private int imageHeight;

    //content 跳liquidView or h5
    private LiquidRequestInfo.TYPE contentType;

    //liquid request params
    private JSONObject requestParams;
    private String msCode;

    //h5 url
    private String contentUrl;

    public TabItem(JSONObject source) {
        // Lottie beats image, and image beats text, so a source that has both tabLottieUrl and
        // tabImage gets LOTTIE and leaves imageUrl null. containsKey matches a key even when its
        // value is null, so that key still decides the type.
        if (source.containsKey("tabLottieUrl")) {
            type = TYPE.LOTTIE;
            lottieUrl = source.getString("tabLottieUrl");
        } else if (source.containsKey("tabImage")) {
            type = TYPE.IMAGE;
            imageUrl = source.getString("tabImage");
        } else {
            type = TYPE.TEXT;
            text = source.getString("tabTitle");
        }
        // getIntValue gives 0 for a missing key, and integer division truncates, so a width of 75
        // becomes 37 and an absent width becomes 0.
        imageWidth = source.getIntValue("imageWidth") / 2;
        imageHeight = source.getIntValue("imageHeight") / 2;

        // Only the exact string "h5" selects web content. A missing or differently cased pageType
        // falls through to LIQUID, leaving contentUrl null.
        if ("h5".equals(source.getString("pageType"))) {
            contentType = LiquidRequestInfo.TYPE.H5;
            contentUrl = source.getString("pageUrl");
        } else {
            contentType = LiquidRequestInfo.TYPE.LIQUID;
            requestParams = source.getJSONObject("requestParams");
            msCode = source.getString("msCode");
        }
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLottieUrl() {
        return lottieUrl;
    }

    public void setLottieUrl(String lottieUrl) {
        this.lottieUrl = lottieUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public LiquidRequestInfo.TYPE getContentType() {
        return contentType;
    }

    public void setContentType(LiquidRequestInfo.TYPE contentType) {
        this.contentType = contentType;
    }

    public JSONObject getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getMsCode() {
        return msCode;
    }

    public void setMsCode(String msCode) {
        this.msCode = msCode;
    }
}
