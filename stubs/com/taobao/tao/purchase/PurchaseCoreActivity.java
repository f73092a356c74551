// Stand-in for the buy SDK's order page (com.taobao.tao.purchase; the order engine is a host this build has not): its
// presenter, the state of the order, the values it was opened with and the injected purchase services.
package com.taobao.tao.purchase;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.android.purchase.core.PurchasePresenter;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.Injector;
import com.taobao.tao.purchase.inject.Provider;

import app.support.PurchaseData;

public class PurchaseCoreActivity extends Activity {

    public PurchasePresenter presenter;
    public final OrderState orderState = new OrderState();
    public LaunchParams launchParams;

    @ExternalInject
    public Provider<PurchaseData> purchaseDataProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PurchasePresenter(this);
        launchParams = new LaunchParams(getIntent().getExtras());
        Injector.inject(this);
    }

    public void showLoading(boolean show) {
        if (show) {
            presenter.loadingView.show();
        } else {
            presenter.loadingView.dismiss();
        }
    }

    /** The order's state: whether it was submitted, and the values an address page hands back. */
    public static class OrderState {
        private boolean orderSubmitted;
        private Object tempData;

        public boolean isOrderSubmitted() {
            return orderSubmitted;
        }

        public Object getTempData() {
            return tempData;
        }
    }

    /** The values the page was opened with (its extras). */
    public static class LaunchParams {
        private final Bundle extras;

        LaunchParams(Bundle extras) {
            this.extras = extras == null ? new Bundle() : extras;
        }

        public String getStoreType() {
            return extras.getString("storeType");
        }

        public boolean hasBizType() {
            return extras.containsKey("bizType");
        }

        public int getBizType() {
            return extras.getInt("bizType");
        }

        public String getDefaultStoreId() {
            return extras.getString("defaultStoreId");
        }

        public String getDefaultAddressId() {
            return extras.getString("defaultAddressId");
        }

        public String getLatitude() {
            return extras.getString("latitude");
        }

        public String getLongitude() {
            return extras.getString("longitude");
        }

        public String getPoiId() {
            return extras.getString("poiId");
        }
    }
}
