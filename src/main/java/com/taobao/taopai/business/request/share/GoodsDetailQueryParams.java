/*
 * Holds the item ids to query; the varargs setter stores the array it is passed.
 */
package com.taobao.taopai.business.request.share;

public class GoodsDetailQueryParams {
    public String[] itemIdList;

    public void setItemIdList(String... itemIdList) {
        this.itemIdList = itemIdList;
    }
}
