// Stand-in for the flash-sale SDK's order request: what the order is for and the keys that prove the stock check.
package com.taobao.sdk.seckill.business;

import java.util.HashMap;
import java.util.Map;

public class DetailSecKillOrderRequest {
    private final Map<String, String> data = new HashMap<>();

    public void setQuantity(int quantity) { data.put("quantity", String.valueOf(quantity)); }
    public void setItemId(String itemId) { data.put("itemId", itemId); }
    public void setSkuId(String skuId) { data.put("skuId", skuId); }
    public void setSid(String sid) { data.put("sid", sid); }
    public void setDetailValidKeyName(String name) { data.put("detailValidKeyName", name); }
    public void setDetailValidKeyValue(String value) { data.put("detailValidKeyValue", value); }
    public void setEncryptStr(String encrypt) { data.put("encryptStr", encrypt); }
    public void setAnswer(String answer) { data.put("answer", answer); }
    public void setSupportAsync(boolean async) { data.put("supportAsync", String.valueOf(async)); }

    Map<String, String> getData() {
        return data;
    }
}
