/*
 * Attaches an empty FrameCallback to the host renderer as soon as it is constructed, so instances
 * start registered with the host.
 */
package com.taobao.taopai.stage;

public class SceneAlgorithmBase extends Stage2 {

    public final static int ALGORITH_SCENE = 0;
    protected final StageHost2 renderer;
    private final com.taobao.taopai.mediafw.FrameCallback listener = new com.taobao.taopai.mediafw.FrameCallback() {

    };

    public SceneAlgorithmBase(StageHost2 renderer) {
        this.renderer = renderer;
        this.renderer.attachRenderer(listener);
    }

}
