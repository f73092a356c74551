/*
 * Holds the parsed goods-detail payload: the response parser fills the public data field, and
 * getData returns it unless the hot-patch hook is set.
 */
package com.taobao.taopai.business.request.topic;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class GoodsDetailResponse extends BaseOutDo {
    public static transient volatile IpChange $ipChange;
    public GoodsDetailModel data;

    @Override // mtopsdk.mtop.domain.BaseOutDo
    public GoodsDetailModel getData() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            return this.data;
        }
        return (GoodsDetailModel) ipChange.ipc$dispatch("getData.()Lcom/taobao/taopai/business/request/topic/GoodsDetailModel;", new Object[]{this});
    }

    /**
     * No superclass method is routed here, so every call throws InstantReloadException naming the
     * string and its hash.
     */
    public static Object ipc$super(GoodsDetailResponse goodsDetailResponse, String str, Object... objArr) throws InstantReloadException {
        str.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str,
                Integer.valueOf(str.hashCode()), "com/taobao/taopai/business/request/topic/GoodsDetailResponse"));
    }
}
