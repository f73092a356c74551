/*
 * Holds the parsed answer of a favourite request; MusicUnloveBusiness also parses its own answer
 * into this class.
 */
package com.taobao.taopai.material.request.musiclove;

import com.taobao.taopai.business.music2.request.like.MusicLikeModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicLoveResponse extends BaseOutDo {
    private MusicLikeModel data;

    @Override
    public MusicLikeModel getData() {
        return data;
    }

    public void setData(MusicLikeModel data) {
        this.data = data;
    }
}
