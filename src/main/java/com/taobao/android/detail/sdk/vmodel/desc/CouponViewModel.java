/*
 * Holds a coupon component's display strings and, when present, a Unit parsed from the embedded
 * getCouponApi JSON string. The model never reports itself invalid.
 */
package com.taobao.android.detail.sdk.vmodel.desc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.detail.domain.base.Unit;

public class CouponViewModel extends BaseViewModel {
    public String price;
    public String timePeriod;
    public String tips;
    public String title;
    public Unit coupon;

    public CouponViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    @Override
    public void applyJson(JSONObject json) {
        // getString yields null for absent keys, so missing display fields stay null.
        price = json.getString("price");
        timePeriod = json.getString("timePeriod");
        tips = json.getString("tips");
        title = json.getString("title");

        // The getCouponApi value is itself JSON text, so it is parsed a second time into a Unit.
        // An empty value and a parse failure both leave coupon null.
        String couponContent = json.getString("getCouponApi");
        if (TextUtils.isEmpty(couponContent)) {
            coupon = null;
        } else {
            try {
                coupon = JSONObject.parseObject(couponContent, Unit.class);
            } catch (Exception e) {
                //ignore
                coupon = null;
            }
        }
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Override
    public int getViewModelType() {
        return 35008;
    }
}
