/*
 * Describes one user video slot in a template: its chosen file, duration, frame size, tag, and the
 * animation templates and track group drawn over it.
 */
package com.taobao.taopai.business.template;

import android.support.annotation.Nullable;

import com.taobao.tixel.dom.v1.TrackGroup;

public interface ParameterizedVideo {
    /**
     * 模板的目标帧率
     */
    static final int MODEL_FRAME_RATE = 25;

    public String getPath();

    public float getDuration();

    public int getWidth();

    public int getHeight();

    public String getTag();

    public AnimationTemplate[] getParameters();

    @Nullable
    public TrackGroup getAnimationTrackGroup();
}
