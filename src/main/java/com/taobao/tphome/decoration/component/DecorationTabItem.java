/*
 * Builds one decoration tab's display and content settings from its JSON. The constructor picks a
 * single display type by key precedence: Lottie URL, then image, then icon pair, then plain text.
 * It halves the given image size and sets the content either as an H5 page URL or as a liquid
 * request with parameters and code. The getters and setters then read or overwrite single fields,
 * and a setter changes only its own field.
 */
package com.taobao.tphome.decoration.component;

import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.liquid_ext.bestpractice.LiquidRequestInfo;

import java.io.Serializable;

public class DecorationTabItem implements Serializable {

    public enum TYPE {
        TEXT,               //文字类型
        IMAGE,              //静态图片
        LOTTIE,             //lottie动图
        ICON                //选中后和返回后不同状态的icon
    }

    /**
     * Set once by the constructor; it decides which of the URL, icon and text fields were filled.
     */
    private TYPE type;
    private String text;    //文字内容
    private String defaultIcon; //未选中时候的
    private String selectedIcon; //选中时候的

    private String imageUrl;
    private String lottieUrl;
    private int imageWidth;
    private int imageHeight;

    /**
     * H5 or LIQUID, chosen from pageType in the constructor.
     */
    private LiquidRequestInfo.TYPE contentType;
    private JSONObject requestParams;
    private String contentUrl;
    private String msCode;


    public DecorationTabItem(JSONObject jsonObject) {

        // Keys are checked in this order, so JSON with both tabLottieUrl and tabImage becomes a
        // Lottie tab and imageUrl stays null.
        if (jsonObject.containsKey("tabLottieUrl")) {
            type = TYPE.LOTTIE;
            lottieUrl = jsonObject.getString("tabLottieUrl");
        } else if (jsonObject.containsKey("tabImage")) {
            type = TYPE.IMAGE;
            imageUrl = jsonObject.getString("tabImage");
        } else if(jsonObject.containsKey("defaultIcon")){
            type = TYPE.ICON;
            defaultIcon = jsonObject.getString("defaultIcon");
            selectedIcon = jsonObject.getString("selectedIcon");
            text = jsonObject.getString("tabTitle");
        } else {
            type = TYPE.TEXT;
            text = jsonObject.getString("tabTitle");
        }
        // Integer halving: imageWidth 750 gives 375, 101 gives 50, and a missing key gives 0.
        imageWidth = jsonObject.getIntValue("imageWidth") / 2;
        imageHeight = jsonObject.getIntValue("imageHeight") / 2;
        // Only the exact string h5 selects an H5 page; any other or missing pageType falls back to
        // a liquid request and leaves contentUrl null.
        if ("h5".equals(jsonObject.getString("pageType"))) {
            contentType = LiquidRequestInfo.TYPE.H5;
            contentUrl = jsonObject.getString("pageUrl");
        } else {
            contentType = LiquidRequestInfo.TYPE.LIQUID;
            requestParams = jsonObject.getJSONObject("requestParams");
            msCode = jsonObject.getString("msCode");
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

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public String getSelectedIcon() {
        return selectedIcon;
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
