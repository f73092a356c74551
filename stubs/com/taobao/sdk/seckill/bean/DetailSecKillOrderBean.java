// Stand-in for the flash-sale SDK's created order: the order and the Alipay order to pay.
package com.taobao.sdk.seckill.bean;

import java.io.Serializable;

public class DetailSecKillOrderBean implements Serializable {
    private String orderId;
    private String alipayOrderId;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getAlipayOrderId() { return alipayOrderId; }
    public void setAlipayOrderId(String alipayOrderId) { this.alipayOrderId = alipayOrderId; }
}
