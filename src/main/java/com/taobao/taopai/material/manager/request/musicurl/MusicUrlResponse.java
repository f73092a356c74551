/*
 * Output shape for the lookup: data holds the MusicUrl that MusicUrlBusiness checks for null and
 * passes on.
 */
package com.taobao.taopai.material.manager.request.musicurl;

import com.taobao.taopai.material.bean.MusicUrl;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicUrlResponse extends BaseOutDo {
    private MusicUrl data;

    @Override
    public MusicUrl getData() {
        return data;
    }

    public void setData(MusicUrl data) {
        this.data = data;
    }
}
