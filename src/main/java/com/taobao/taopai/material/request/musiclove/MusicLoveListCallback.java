/*
 * Callback that delivers a MusicListBean for a loved-music list request.
 */
package com.taobao.taopai.material.request.musiclove;

import com.taobao.taopai.material.bean.MusicListBean;

import app.support.MaterialRequestCallback;

public interface MusicLoveListCallback extends MaterialRequestCallback {

    void onLoaded(MusicListBean musicListBean);
}
