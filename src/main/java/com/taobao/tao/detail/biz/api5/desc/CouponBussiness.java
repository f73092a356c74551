/*
 * Sends a coupon request for a Unit through the shared asynchronous API task and tells that base
 * class to parse replies into CouponResponse. Callers build the object with a Context, then call
 * requestCoupon, which returns the same instance so calls can be chained.
 */
package com.taobao.tao.detail.biz.api5.desc;

import android.content.Context;

import com.taobao.detail.domain.base.Unit;
import com.taobao.mtop.api.ApiResponse;
import com.taobao.tao.detail.biz.api5.common.ApiRequest;
import com.taobao.tao.detail.biz.api5.common.ApiRequestListener;
import com.taobao.tao.detail.biz.api5.common.AsynApiTask;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 优惠券请求
 */
public class CouponBussiness extends AsynApiTask {

    public CouponBussiness(Context context) {
        super(context);
    }

    /**
     * 请求优惠券信息
     */
    public CouponBussiness requestCoupon(Unit unit, Map<String, String> params, ApiRequestListener listener) {
        // A null unit sends nothing and returns at once, so the listener is never called in that
        // case.
        if (null == unit) {
            return this;
        }
        ApiRequest request = new ApiRequest(unit, params);
        // The ecode flag is set on every coupon request before it is handed to the base class
        // along with the same params map.
        request.setNeedEcode(true);
        super.sendRequest(request, params, listener);
        return this;
    }

    @Override
    protected Class<? extends BaseOutDo> getResponseClass() {
        // The base class uses this class as the target type when it deserializes a coupon reply.
        return CouponResponse.class;
    }

    public static class CouponResponse extends BaseOutDo {
        private ApiResponse data;

        @Override
        public ApiResponse getData() {
            return data;
        }

        public void setData(ApiResponse data) {
            this.data = data;
        }
    }
}
