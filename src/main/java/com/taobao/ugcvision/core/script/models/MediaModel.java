/*
 * Media layer model that adds a scale mode to the shared visual properties, parsed from template
 * strings by setScaleType.
 */
package com.taobao.ugcvision.core.script.models;

import android.text.TextUtils;

import java.io.Serializable;

public class MediaModel extends VisualBaseModel implements Serializable {

    public ScaleType mScaleType;

    public MediaModel() {
    }

    public enum ScaleType {
        CENTER_CROP,//居中裁剪(默认值)
        FIT_CENTER,//居中缩放
        FIT_XY,//X、Y轴同时拉伸
        FIT_CENTER_WITH_BLUR_BG//居中缩放,带模糊背景
    }

    /**
     * Matching is exact and case-sensitive. A null or empty string, "centerCrop", and any
     * unrecognised value such as "FitXY" all fall back to CENTER_CROP, so mScaleType is always
     * non-null after this call.
     */
    public void setScaleType(String scaleType) {
        if (TextUtils.isEmpty(scaleType)) {
            mScaleType = ScaleType.CENTER_CROP;
            return;
        }
        switch (scaleType) {
            case "fitCenter":
                mScaleType = ScaleType.FIT_CENTER;
                break;
            case "fitXY":
                mScaleType = ScaleType.FIT_XY;
                break;
            case "fitCenterWithBlurBg":
                mScaleType = ScaleType.FIT_CENTER_WITH_BLUR_BG;
                break;
            case "centerCrop":
            default:
                mScaleType = ScaleType.CENTER_CROP;
                break;

        }
    }
}
