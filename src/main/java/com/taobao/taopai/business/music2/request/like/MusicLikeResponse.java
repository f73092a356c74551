/*
 * Response body shared by the like and unlike requests: data holds the MusicLikeModel payload, and
 * getData returns it unless $ipChange takes the call.
 */
package com.taobao.taopai.business.music2.request.like;

import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicLikeResponse extends BaseOutDo {

    public static transient volatile IpChange $ipChange;
    public MusicLikeModel data;

    @Override
    public MusicLikeModel getData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MusicLikeModel) ipChange.ipc$dispatch("getData.()Lcom/taobao/taopai/business/music2/request/like/MusicLikeModel;", new Object[]{this});
        }
        return this.data;
    }
}
