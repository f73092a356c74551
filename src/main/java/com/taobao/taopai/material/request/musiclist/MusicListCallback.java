/*
 * Callback that receives the loaded MusicListBean of a music-list request.
 */
package com.taobao.taopai.material.request.musiclist;

import com.taobao.taopai.material.bean.MusicListBean;

import app.support.MaterialRequestCallback;

public interface MusicListCallback extends MaterialRequestCallback {

    void onLoaded(MusicListBean musicListBean);
}
