/*
 * Response wrapper that holds the parsed FetchGoodsResultModel in a public field with a getter and
 * setter.
 */
package com.taobao.taopai.business.qianniu.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class FetchGoodsListResponse extends BaseOutDo {
    public FetchGoodsResultModel data;


    @Override
    public FetchGoodsResultModel getData() {
        return data;
    }

    public void setData(FetchGoodsResultModel data) {
        this.data = data;
    }
}
