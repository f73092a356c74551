package com.taobao.taopai.mediafw;

import com.taobao.taopai.stage.ResultListener;

/**
 * A frame listener a scene algorithm attaches to its stage host as the renderer.
 */
public abstract class FrameCallback extends ResultListener {
}
