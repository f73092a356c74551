/*
 * Shows a coupon list in the animated bottom sheet, with the OK button hidden and only a
 * relabelled cancel button left. fillData casts its argument to CouponComponent and binds its
 * title and coupons to a CouponAdapter.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.view.adapter.CouponAdapter;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.CouponComponent;

/**
 * The raw superclass type makes fillData take Object, hence the cast in fillData.
 */
public class CouponPanel extends AnimatedPopupPanel {
    private ListView listView;

    public CouponPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        View view = View.inflate(activity, R.layout.tpl_coupon, null);
        // inflate runs inside the base constructor, so listView is ready before bindCoupons can be
        // called.
        listView = (ListView) view.findViewById(R.id.list_coupon);
        return view;
    }

    public void bindCoupons(CouponComponent coupons) {
        setTitle(coupons.getTitle());
        listView.setAdapter(new CouponAdapter(coupons.getCoupons()));
    }

    @Override
    protected void initTvOK() {
        TextView tvOK = (TextView) vContent.findViewById(R.id.tv_ok);
        // This does not call super, so the OK click handler that leads to confirm is never
        // installed. The layout must contain tv_ok, or this call fails on null.
        tvOK.setVisibility(View.GONE);
    }

    @Override
    protected void initTvCancel() {
        // super keeps the base handler that disables the button and dismisses the panel; only the
        // label changes here.
        super.initTvCancel();
        TextView tvCancel = (TextView) vContent.findViewById(R.id.tv_cancel);
        tvCancel.setText(activity.getString(R.string.cancel));
    }

    @Override
    public void confirm() {

    }

    @Override
    public void fillData(Object data) {
        // Passing anything other than a CouponComponent throws ClassCastException.
        bindCoupons((CouponComponent)data);
    }
}
