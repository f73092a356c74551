package com.taobao.taopai.mediafw;

/**
 * A media source a stage host is given (StageHost2.attachSource).
 */
public interface MediaSource {
}
