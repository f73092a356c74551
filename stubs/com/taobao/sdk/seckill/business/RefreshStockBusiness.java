// Stand-in for the flash-sale SDK's stock request: item, user, the answer, SKU, the app's server time and a token.
package com.taobao.sdk.seckill.business;

public class RefreshStockBusiness {
    private String itemId;
    private String uid;
    private String answer;
    private String skuId;
    private String time;
    private String token;

    public void setParameter(String itemId, String uid, String answer, String skuId, String time, String token) {
        this.itemId = itemId;
        this.uid = uid;
        this.answer = answer;
        this.skuId = skuId;
        this.time = time;
        this.token = token;
    }

    public String getUrl(boolean daily) {
        return SeckillUrl.of(daily, "/stock").appendQueryParameter("itemId", itemId).appendQueryParameter("uid", uid)
                .appendQueryParameter("answer", answer).appendQueryParameter("skuId", skuId)
                .appendQueryParameter("t", time).appendQueryParameter("token", token).build().toString();
    }
}
