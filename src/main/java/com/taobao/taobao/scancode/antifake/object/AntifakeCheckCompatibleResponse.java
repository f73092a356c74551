/*
 * The reply to the compatible anti-fake check. getData narrows BaseOutDo's data to the
 * AntiFakeCheckData held in the data field.
 */
package com.taobao.taobao.scancode.antifake.object;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 兼容扫码防伪查询的返回，data为AntiFakeCheckData
 */
public class AntifakeCheckCompatibleResponse extends BaseOutDo {
    public AntiFakeCheckData data;

    @Override
    public AntiFakeCheckData getData() {
        return data;
    }

    public void setData(AntiFakeCheckData data) {
        this.data = data;
    }
}
