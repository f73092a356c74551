package com.taobao.taopai.business.qianniu.request;

import java.io.Serializable;

/**
 * One page of the seller's goods.
 */
public class FetchGoodsListParams implements Serializable {
    public int pageIndex;
    public int pageSize;
    public long sellerId;

    public FetchGoodsListParams(int pageIndex, int pageSize, long sellerId) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.sellerId = sellerId;
    }
}
