package com.taobao.tphome.detail.subscriber;

import android.text.TextUtils;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.detail.kit.fragment.BundleProductInfoFragment;
import com.taobao.android.detail.core.detail.kit.fragment.FloatFragment;
import com.taobao.android.detail.core.detail.kit.fragment.ProductInfoFragment;
import com.taobao.android.detail.core.event.basic.ProductInfoEvent;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.tphome.detail.fragment.ParamsFragment;

public class ProductParamsEventSubscriber implements com.taobao.android.trade.event.j {
    private DetailCoreActivity activity;

    public ProductParamsEventSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public com.taobao.android.trade.event.i handleEvent(Event event) {
        // The cast assumes only ProductInfoEvent events reach this subscriber; any other Event type
        // throws ClassCastException.
        return handleParamsEvent((ProductInfoEvent) event);
    }

    /**
     * Opens the product info, params or bundle params page, depending on which data the event carries.
     */
    public com.taobao.android.trade.event.i handleParamsEvent(ProductInfoEvent event) {
        String title = "产品参数";
        // ProductInfoFragment opens only when the properties are non-empty and customTitleEnabled
        // is true; every other case is handled in this block.
        if (event == null || event.getProperties() == null || event.getProperties().isEmpty() || !event.customTitleEnabled) {
            if (event == null || event.getProperties() == null || event.getProperties().isEmpty()) {
                // When the properties are null or empty, the bundle properties are the fallback;
                // FAILURE is returned only when both are missing or empty.
                if (event == null || event.getBundleProperties() == null || event.getBundleProperties().isEmpty()) {
                    return com.taobao.android.trade.event.i.FAILURE;
                }
                try {
                    BundleProductInfoFragment.startFragment(activity, title, event.getBundleProperties());
                } catch (Exception e) {
                }
            } else {
                try {
                    ParamsFragment.Options options = new ParamsFragment.Options();
                    options.openGradient = false;
                    // This field is static, so the setting carries over to later FloatFragment
                    // instances and is not restored here.
                    FloatFragment.needOpenGradient = false;
                    ParamsFragment.startFragment(activity, title, event.getProperties(), options);
                } catch (Exception e) {
                }
            }
            // SUCCESS is returned even if starting the page threw, because those exceptions are
            // swallowed.
            return com.taobao.android.trade.event.i.SUCCESS;
        }
        try {
            // The event's title replaces the default title only when it is non-empty.
            if (!TextUtils.isEmpty(event.title)) {
                title = event.title;
            }
            ProductInfoFragment.startFragment(activity, title, event.getProperties());
        } catch (Exception e) {
        }
        return com.taobao.android.trade.event.i.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        // Fragments are started from the handler, so it has to run on the main thread.
        return ThreadMode.MainThread;
    }
}
