/*
 * The parsed answer of a MusicUrlRequest: one song as a MusicItemBean under data.
 */
package com.taobao.taopai.material.request.musicurl;

import com.taobao.taopai2.material.musicdetail.MusicItemBean;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicUrlResponse extends BaseOutDo {
    private MusicItemBean data;

    @Override
    public MusicItemBean getData() {
        return data;
    }

    public void setData(MusicItemBean data) {
        this.data = data;
    }
}
