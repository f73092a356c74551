/*
 * Turns one tab's JSON description into a serializable model that says how the tab header is drawn
 * (Lottie animation, image or plain title) and how its page is loaded (a web URL, or JSON request
 * parameters plus msCode). The constructor makes both choices once, and afterwards the getters and
 * setters only read and replace fields. Every accessor first checks the shared static $ipChange
 * handler. When a handler is set, the accessor passes a method-signature string, the receiver and
 * any arguments to ipc$dispatch instead of touching the field.
 */
package com.taobao.tphome.frontpage.model;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.liquid_ext.bestpractice.LiquidRequestInfo;

import java.io.Serializable;

public class TabItem implements Serializable {

    /**
     * Shared by all instances and null unless assigned; each accessor below reads it once into a
     * local before testing it.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Decides which one of text, imageUrl or lottieUrl the constructor filled; the other two stay
     * null.
     */
    private TYPE type;
    private String text;
    private String imageUrl;
    private String lottieUrl;
    /**
     * Holds half the JSON value, not the raw number.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * H5 means only contentUrl was set; LIQUID means requestParams and msCode were set and
     * contentUrl is null.
     */
    private LiquidRequestInfo.TYPE contentType;

    // json info
    private JSONObject requestParams;

    // h5 info
    private String contentUrl;

    private String msCode;

    /**
     * tabInfo must be non-null, since containsKey is called on it directly. The checks go by key
     * presence, in a fixed order: a tabLottieUrl key wins even when tabImage is also present, and
     * a present key with a null value still selects that branch and stores null. With neither key
     * present, the tab falls back to TEXT using tabTitle.
     */
    public TabItem(JSONObject tabInfo) {
        if (tabInfo.containsKey("tabLottieUrl")) {
            type = TYPE.LOTTIE;
            lottieUrl = tabInfo.getString("tabLottieUrl");
        } else if (tabInfo.containsKey("tabImage")) {
            type = TYPE.IMAGE;
            imageUrl = tabInfo.getString("tabImage");
        } else {
            type = TYPE.TEXT;
            text = tabInfo.getString("tabTitle");
        }
        // Integer division halves the stored size, so 750 becomes 375 and an odd 301 becomes 150.
        // fastjson's getIntValue yields 0 for a missing key, so a text tab ends up with 0 by 0.
        imageWidth = tabInfo.getIntValue("imageWidth") / 2;
        imageHeight = tabInfo.getIntValue("imageHeight") / 2;

        // The match is exact and case-sensitive, so "H5", a missing pageType or any other value
        // all take the LIQUID branch.
        if ("h5".equals(tabInfo.getString("pageType"))) {
            contentType = LiquidRequestInfo.TYPE.H5;
            contentUrl = tabInfo.getString("pageUrl");
        } else {
            contentType = LiquidRequestInfo.TYPE.LIQUID;
            requestParams = tabInfo.getJSONObject("requestParams");
            msCode = tabInfo.getString("msCode");
        }
    }

    public TYPE getType() {
        IpChange change = $ipChange;
        // ipc$dispatch returns Object, so the result is cast back to the declared return type; the
        // instanceof check adds nothing once null is excluded.
        if (change != null && change instanceof IpChange) {
            return (TYPE) change.ipc$dispatch("getType.()Lcom/taobao/tphome/frontpage/model/TabItem$TYPE;", new Object[]{this});
        }
        return type;
    }

    public void setType(TYPE type) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setType.(Lcom/taobao/tphome/frontpage/model/TabItem$TYPE;)V", new Object[]{this, type});
        } else {
            this.type = type;
        }
    }

    public String getText() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getText.()Ljava/lang/String;", new Object[]{this});
        }
        return text;
    }

    public void setText(String text) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setText.(Ljava/lang/String;)V", new Object[]{this, text});
        } else {
            this.text = text;
        }
    }

    public String getImageUrl() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getImageUrl.()Ljava/lang/String;", new Object[]{this});
        }
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setImageUrl.(Ljava/lang/String;)V", new Object[]{this, imageUrl});
        } else {
            this.imageUrl = imageUrl;
        }
    }

    public String getLottieUrl() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getLottieUrl.()Ljava/lang/String;", new Object[]{this});
        }
        return lottieUrl;
    }

    public void setLottieUrl(String lottieUrl) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setLottieUrl.(Ljava/lang/String;)V", new Object[]{this, lottieUrl});
        } else {
            this.lottieUrl = lottieUrl;
        }
    }

    public int getImageWidth() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // For int members, the dispatched result comes back boxed and is unboxed through
            // Number.intValue.
            return ((Number) change.ipc$dispatch("getImageWidth.()I", new Object[]{this})).intValue();
        }
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The primitive argument is boxed so that it fits the Object[] passed to the handler.
            change.ipc$dispatch("setImageWidth.(I)V", new Object[]{this, new Integer(imageWidth)});
        } else {
            this.imageWidth = imageWidth;
        }
    }

    public int getImageHeight() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getImageHeight.()I", new Object[]{this})).intValue();
        }
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setImageHeight.(I)V", new Object[]{this, new Integer(imageHeight)});
        } else {
            this.imageHeight = imageHeight;
        }
    }

    public LiquidRequestInfo.TYPE getContentType() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (LiquidRequestInfo.TYPE) change.ipc$dispatch("getContentType.()Lcom/taobao/homeai/liquid_ext/bestpractice/LiquidRequestInfo$TYPE;", new Object[]{this});
        }
        return contentType;
    }

    public void setContentType(LiquidRequestInfo.TYPE contentType) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setContentType.(Lcom/taobao/homeai/liquid_ext/bestpractice/LiquidRequestInfo$TYPE;)V", new Object[]{this, contentType});
        } else {
            this.contentType = contentType;
        }
    }

    public JSONObject getRequestParams() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (JSONObject) change.ipc$dispatch("getRequestParams.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        }
        return requestParams;
    }

    public void setRequestParams(JSONObject requestParams) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setRequestParams.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, requestParams});
        } else {
            this.requestParams = requestParams;
        }
    }

    public String getContentUrl() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getContentUrl.()Ljava/lang/String;", new Object[]{this});
        }
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setContentUrl.(Ljava/lang/String;)V", new Object[]{this, contentUrl});
        } else {
            this.contentUrl = contentUrl;
        }
    }

    public String getMsCode() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getMsCode.()Ljava/lang/String;", new Object[]{this});
        }
        return msCode;
    }

    public void setMsCode(String msCode) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setMsCode.(Ljava/lang/String;)V", new Object[]{this, msCode});
        } else {
            this.msCode = msCode;
        }
    }

    /**
     * Chooses how the tab header is rendered, picked in the constructor by which JSON key is
     * present.
     */
    public enum TYPE {
        TEXT,
        IMAGE,
        LOTTIE;

        public static transient volatile IpChange $ipChange;

        /**
         * Never returns: for every name it throws InstantReloadException, whose message carries
         * the name, its hash code and the slash-separated class path.
         */
        public static Object ipc$super(TYPE type, String name, Object... args) throws InstantReloadException {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/tphome/frontpage/model/TabItem$TYPE"));
        }
    }
}
