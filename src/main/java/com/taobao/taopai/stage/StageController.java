package com.taobao.taopai.stage;

import com.taobao.taopai.business.session.Composition0;

public abstract class StageController implements Composition0, StageHost
{
    /**
     * Used as a bit set; test members with a bitwise AND, not equality.
     */
    public final static int SUPPORTED_CONTENT_BIT_SET = 30159;

    abstract public <T extends Stage2> T getComponent(Creator<StageHost2, T> creator);
    abstract public void start2();
    abstract public void setRenderer(int type);
    /**
     * Overrides an inherited declaration, so it cannot be dropped while that declaration remains.
     */
    @Deprecated
    @Override
    abstract public void setSize(int width, int height);
    abstract public void stop2();

    /**
     * The audio track the composition plays. The compositors draw no audio (the players play it),
     * so they take no note of it.
     */
    public void selectAudioTrack(int index) {
    }

    /** The kind of target drawn to (app.support.VideoCompositor); the compositors draw to the surface bound, so they take no note of it. */
    public void setTargetType(int type) {
    }

}
