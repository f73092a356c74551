/*
 * The reply to the barcode recommend query. getData narrows BaseOutDo's data to the
 * RecommendQueryResponseData held in the data field.
 */
package com.taobao.taobao.scancode.barcode.object.recommend;

import mtopsdk.mtop.domain.BaseOutDo;

public class RecommendQueryResponse extends BaseOutDo {
    public RecommendQueryResponseData data;

    @Override
    public RecommendQueryResponseData getData() {
        return data;
    }

    public void setData(RecommendQueryResponseData data) {
        this.data = data;
    }
}
