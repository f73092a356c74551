/*
 * Callback for a love request; success is signalled without any data.
 */
package com.taobao.taopai.material.request.musiclove;

import app.support.MaterialRequestCallback;

public interface MusicLoveCallback extends MaterialRequestCallback {

    void onLoaded();
}
