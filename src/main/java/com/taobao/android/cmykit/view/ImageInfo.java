/*
 * Serializable record for one image or video item: mostly public fields, plus a lazily created map
 * for extra attributes. setExtendAttr creates the map on first use; until then getExtendAttr
 * returns null and hasExtendAttr returns false.
 */
package com.taobao.android.cmykit.view;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片和视频的数据Dto
 */

public class ImageInfo implements Serializable {

    public String thumbnail;
    public String snapUrl;

    public String url;
    public String videoUrl;

    public String thumbUrl;

    public String imgPath;
    public String videoMD5;
    public String videoMD5Fix;
    public String videoPath;
    public int   videoRotate;
    public Long  videoLength;
    public Long  videoId;
    public String videoObject;
    public String videoCoverUrl;
    public String videoOriginPath;
    public Map<String, String> videoExtra;
    /**
     * Boxed with a default of 0, unlike isDeleted, which starts as null.
     */
    public Integer type = 0;

    public String filterName;

    public boolean show;
    public String measure;
    public int ratio;
    public int  widthSize;  // 宽
    public int  heightSize; // 高
    public boolean major;
    public boolean isQrCode;
    public Boolean isDeleted;

    /**
     * Values are stored as Object, so serializing an ImageInfo also requires every stored value to
     * be serializable.
     */
    private Map<String, Object> androidExtendAttr;

    /**
     * The cast to T is unchecked, so a wrong type shows up as a ClassCastException where the
     * caller uses the result, not inside this method.
     */
    public <T> T getExtendAttr(String key) {
        if (androidExtendAttr == null) {
            return null;
        }
        return (T) androidExtendAttr.get(key);
    }

    public boolean hasExtendAttr(String key) {
        if (androidExtendAttr == null) {
            return false;
        }
        return androidExtendAttr.containsKey(key);
    }

    public <T> void setExtendAttr(String key, T value) {
        if (androidExtendAttr == null) {
            androidExtendAttr = new HashMap<>();
        }
        androidExtendAttr.put(key, value);
    }
}
