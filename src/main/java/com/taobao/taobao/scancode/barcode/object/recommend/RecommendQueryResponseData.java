/*
 * Holds the list of goods that the barcode recommend query returned, with a getter and a setter
 * for it; the list may be null.
 */
package com.taobao.taobao.scancode.barcode.object.recommend;

import java.io.Serializable;
import java.util.List;

public class RecommendQueryResponseData implements Serializable {
    public List<RecommendGoodsItem> list;

    public List<RecommendGoodsItem> getList() {
        return list;
    }

    public void setList(List<RecommendGoodsItem> list) {
        this.list = list;
    }
}
