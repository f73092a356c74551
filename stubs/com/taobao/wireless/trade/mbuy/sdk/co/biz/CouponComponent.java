// Stand-in for the legacy buy SDK's coupon component (com.taobao.wireless.trade.mbuy.sdk.co.biz.CouponComponent):
// an order's coupons under a title, each with its name and what it takes off.
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

import java.util.List;

public class CouponComponent extends Component {
    protected String title;
    protected List<Coupon> coupons;

    public String getTitle() {
        return title;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public static class Coupon {
        public String title;
        public String desc;
    }
}
