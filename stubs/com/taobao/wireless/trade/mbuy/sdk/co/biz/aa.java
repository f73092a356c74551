// Stand-in for the legacy buy SDK's item quantity (com.taobao.wireless.trade.mbuy.sdk.co.biz, its short name aa): the
// quantity component as the quantity dialog reads it: b() the quantity, e() the most that may be bought, u() the step,
// a(int) sets the quantity.
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

public class aa extends QuantityComponent {
    public int b() {
        return getQuantity();
    }

    public int e() {
        return data.containsKey("max") ? data.getIntValue("max") : Integer.MAX_VALUE;
    }

    public int u() {
        return data.containsKey("step") ? Math.max(1, data.getIntValue("step")) : 1;
    }

    public void a(int quantity) {
        data.put("quantity", quantity);
    }
}
