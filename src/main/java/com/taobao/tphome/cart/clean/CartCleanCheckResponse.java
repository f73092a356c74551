/*
 * Response for the cleanup card query. Its untyped data is null until setData is called.
 */
package com.taobao.tphome.cart.clean;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 获取购物车清理卡片
 */
public class CartCleanCheckResponse extends BaseOutDo {
    private Object data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
