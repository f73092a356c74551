/*
 * Creates a LightVideo view and sets it from string attributes, with each setter tied to one
 * attribute key through DinamicAttr. Cover and video urls pass straight through, the muted, loop
 * and autoplay flags become booleans, and a corner radius goes to the inherited setBackground.
 */
package com.taobao.android.cmykit.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.android.cmykit.lightvideo.LightVideo;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.h;

/**
 * Description: Dinamic视频组件
 */
public class CMYLightVideoConstructor extends h {

    @Override
    public View initializeView(String s, Context context, AttributeSet attributeSet) {
        return new LightVideo(context, attributeSet);
    }

    @DinamicAttr(attrSet = "cCoverUrl")
    public void setCoverImage(LightVideo view, String imageURL) {
        view.setPoster(imageURL);
    }

    @DinamicAttr(attrSet = "cVideoUrl")
    public void setVideoPath(LightVideo view, String path) {
        view.setVideoPath(path);
    }

    @DinamicAttr(attrSet = "cMuted")
    public void setMuted(LightVideo view, String muted) {
        // Only the exact lowercase "true" enables a flag; null, "TRUE" or "1" give false. Loop and
        // autoplay follow the same rule.
        view.setMuted(TextUtils.equals(muted, "true"));
    }

    @DinamicAttr(attrSet = "cLoop")
    public void setLoop(LightVideo view, String loop) {
        view.setLoop(TextUtils.equals(loop, "true"));
    }

    @DinamicAttr(attrSet = "cAutoPlay")
    public void autoPlay(LightVideo view, String autoPlay) {
        view.setAutoPlay(TextUtils.equals(autoPlay, "true"));
    }

    /**
     * 设置圆角
     */
    @DinamicAttr(attrSet = "cCornerRadius")
    public void setCornerRadius(LightVideo view, String cornerRadius) {
        // Only the radius is given; border color, border width and background color are passed as
        // null.
        setBackground(view, cornerRadius, null, null, null);
    }
}
