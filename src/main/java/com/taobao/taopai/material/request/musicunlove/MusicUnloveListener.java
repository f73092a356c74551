/*
 * Callback for unlove requests; onUnloved signals success, and failures use the inherited methods.
 */
package com.taobao.taopai.material.request.musicunlove;

import app.support.MaterialRequestListener;

public interface MusicUnloveListener extends MaterialRequestListener {
    void onUnloved();
}
