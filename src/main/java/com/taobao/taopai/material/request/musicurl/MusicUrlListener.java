/*
 * Callback for music URL requests; onMusicItemLoaded receives the item, whether it comes from the
 * network or from cache in MusicUrlBusiness.
 */
package com.taobao.taopai.material.request.musicurl;

import com.taobao.taopai2.material.musicdetail.MusicItemBean;

import app.support.MaterialRequestListener;

public interface MusicUrlListener extends MaterialRequestListener {
    void onMusicItemLoaded(MusicItemBean item);
}
