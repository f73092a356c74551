/*
 * Response wrapper whose public data field holds the parsed MusicListLikeModel that getData
 * returns.
 */
package com.taobao.taopai.business.music2.request.list;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicListLikeResponse extends BaseOutDo {
    public MusicListLikeModel data;

    @Override
    public MusicListLikeModel getData() {
        return data;
    }
}
