// Stand-in for the flash-sale SDK's order creation: sends the order request as an mtop call through the app's adapter.
package com.taobao.sdk.seckill.business;

import com.taobao.sdk.seckill.Seckill;
import com.taobao.sdk.seckill.StringEasyCallback;
import com.taobao.sdk.seckill.mtop.ApiParams;

public class DetailSecKillOrderBusiness {
    private DetailSecKillOrderRequest request;

    public void setDetailSecKillOrderRequest(DetailSecKillOrderRequest request) {
        this.request = request;
    }

    public void startDataR(StringEasyCallback callback) {
        ApiParams params = new ApiParams();
        params.apiName = "mtop.trade.detail.seckill.order.create";
        params.data.putAll(request.getData());
        Seckill.getInstance().getApplicationInfoCallback().executeMtopRequest(params, this, callback);
    }
}
