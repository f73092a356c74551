/*
 * Turns one tab's JSON description into a serializable model. The constructor picks how the tab is
 * drawn (Lottie animation, image or plain text) from which key is present, and halves the image
 * size. It also picks whether the tab's content is an H5 page or a liquid request. Only the fields
 * for the chosen kinds are filled and the rest stay null, so readers should branch on getType and
 * getContentType before reading URLs, params or msCode. The setters change fields later without
 * re-checking that they match.
 */
package com.taobao.tphome.mine.authorpage.component;

import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.liquid_ext.bestpractice.LiquidRequestInfo;

import java.io.Serializable;

public class TabItem implements Serializable {
    /**
     * Exactly one of these is set per tab, and it decides which of text, imageUrl or lottieUrl
     * holds a value.
     */
    public enum TYPE{
        TEXT,
        IMAGE,
        LOTTIE;// 三种类型
    }

    private TYPE type;
    private String text;
    private String imageUrl;
    private String lottieUrl;
    private int imageWidth;
    private int imageHeight;
    private LiquidRequestInfo.TYPE contentType;// 内容类型 H5,liquid
    private JSONObject requestParams;// 请求参数
    private String contentUrl;// h5地址
    private String msCode;

    public TabItem(JSONObject data) {
        // Priority is Lottie, then image, then text. For example, data with both tabLottieUrl and
        // tabImage becomes LOTTIE, and imageUrl stays null. containsKey selects a branch even when
        // the key maps to null.
        if (data.containsKey("tabLottieUrl")) {
            this.type = TYPE.LOTTIE;
            this.lottieUrl = data.getString("tabLottieUrl");
        } else if (data.containsKey("tabImage")) {
            this.type = TYPE.IMAGE;
            this.imageUrl = data.getString("tabImage");
        } else {
            this.type = TYPE.TEXT;
            // The text fallback also covers data with none of the three keys, leaving text null if
            // tabTitle is missing.
            this.text = data.getString("tabTitle");
        }
        // getIntValue gives 0 for a missing key, and integer division truncates, so an imageWidth
        // of 75 becomes 37. The halving runs for every type, not only IMAGE.
        this.imageWidth = data.getIntValue("imageWidth") / 2;
        this.imageHeight = data.getIntValue("imageHeight") / 2;
        String type = data.getString("pageType");
        // Only the exact lowercase "h5" selects H5. A missing pageType or any other value falls
        // through to LIQUID.
        if ("h5".equals(type)) {
            this.contentType = LiquidRequestInfo.TYPE.H5;
            this.contentUrl = data.getString("pageUrl");
        } else {
            this.contentType = LiquidRequestInfo.TYPE.LIQUID;
            this.requestParams = data.getJSONObject("requestParams");
            this.msCode = data.getString("msCode");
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
