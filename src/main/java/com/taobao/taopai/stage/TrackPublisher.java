package com.taobao.taopai.stage;

import app.support.TrackParams;

public class TrackPublisher extends Stage2 {

    private StageHost2 renderer;

    public TrackPublisher(StageHost2 renderer) {
        this.renderer = renderer;
    }

    /**
     * Delivery runs on the GL thread. The params must be RenderParams, or the cast fails there.
     */
    public void postTrack(TrackParams trackParams) {
        renderer.getGlContext().post(() -> deliverTrack(trackParams));
    }

    private void deliverTrack(TrackParams trackParams) {
        renderer.attachParams((com.taobao.taopai.mediafw.RenderParams) trackParams);
    }

}
