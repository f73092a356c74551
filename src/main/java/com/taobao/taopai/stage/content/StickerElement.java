package com.taobao.taopai.stage.content;

import android.animation.ValueAnimator;

/**
 * One layer of a sticker: its quad in the vertex data and its frames. The animator gives the animated values
 * "vertexIndex" (first vertex of the quad) and "textureIndex" (the frame's texture) at a play time.
 */
public class StickerElement {

    public final ValueAnimator animator;
    private final boolean finite;

    StickerElement(ValueAnimator animator, boolean finite) {
        this.animator = animator;
        this.finite = finite;
    }

    /**
     * A finite layer plays its frames once (a layer triggered by a face action); the others loop.
     */
    public boolean isFinite() {
        return finite;
    }

    public long getDuration() {
        return animator.getDuration();
    }
}
