package com.taobao.taopai.mediafw;

import com.taobao.taopai.stage.ResultListener;

/**
 * A handler a stage host is given for its packet output (StageHost2.attachHandler); StageRenderer
 * also attaches it as the host's renderer.
 */
public abstract class MediaHandler extends ResultListener {
}
