// Stand-in for the flash-sale SDK's question request: item, user, the app's server time and a token.
package com.taobao.sdk.seckill.business;

public class RefreshSeckillBusiness {
    private String itemId;
    private String uid;
    private String time;
    private String token;

    public void setParameter(String itemId, String uid, String time, String token) {
        this.itemId = itemId;
        this.uid = uid;
        this.time = time;
        this.token = token;
    }

    public String getUrl(boolean daily) {
        return SeckillUrl.of(daily, "/refresh").appendQueryParameter("itemId", itemId).appendQueryParameter("uid", uid)
                .appendQueryParameter("t", time).appendQueryParameter("token", token).build().toString();
    }
}
