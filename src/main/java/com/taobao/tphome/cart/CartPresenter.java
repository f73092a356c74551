/*
 * Cart presenter that adds app-specific wiring to the shared cart core. The constructor registers
 * an event subscriber, stores the logged-in user id under x-uid on the Mtop instance, installs a
 * downgrade helper and, in debug builds, sets a component-context flag by reflection. Page data is
 * patched before the superclass handles it.
 */
package com.taobao.tphome.cart;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.android.alicart.core.data.CartDataManager;
import com.alibaba.android.alicart.core.nativeview.BundleLineViewHolder;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.tphome.cart.widget.nativeholder.TPHSubmitViewHolder;

import java.lang.reflect.Method;

import mtopsdk.mtop.intf.Mtop;

import app.support.CartDowngradeHelper;
import app.support.CartEventSubscriber;
import app.support.ComponentContext;
import app.support.UltronPageData;

public class CartPresenter extends com.alibaba.android.alicart.core.CartPresenter {
    public CartPresenter(Fragment fragment) {
        super(fragment);
        eventCenter.register(new CartEventSubscriber());
        // TextUtils.isEmpty covers both null and empty ids, so when no user is logged in any
        // previously stored x-uid value is left in place.
        if (!TextUtils.isEmpty(LoginHelper.getInstance().getUserId())) {
            Mtop.instance(getContext()).b().H.put("x-uid", LoginHelper.getInstance().getUserId());
        }
        downgradeHelper = new CartDowngradeHelper();
        disableComponentContextFlag();
    }

    @Override
    public void registerNativeViews() {
        // Each key ties a component type in the page data to the view holder factory that draws it
        // natively.
        registerNativeView("bundleLine", BundleLineViewHolder.CREATOR);
        registerNativeView("native$tphomecartsubmit", TPHSubmitViewHolder.CREATOR);
    }

    private CartDataManager cartData;

    @Override
    public CartDataManager createDataManager() {
        cartData = new CartDataManager(this);
        return cartData;
    }

    @Override
    public void onDataReceived(UltronPageData ultronData) {
        if (ultronData.getComponents() != null) {
            for (IDMComponent component : ultronData.getComponents()) {
                // If the events, itemClick or fields entry is missing, the chain throws; the catch
                // skips only that component, so the loop and the super call still run.
                try {
                    // Only the component keyed tphEmpty_1, matched case-insensitively, gets the
                    // url of its first itemClick event overwritten, before super.onDataReceived
                    // sees the data.
                    if ("tphEmpty_1".equalsIgnoreCase(component.getKey())) {
                        JSONArray array = component.getData().getJSONObject("events").getJSONArray("itemClick");
                        JSONObject obj = array.getJSONObject(0);
                        JSONObject fields = obj.getJSONObject("fields");
                        fields.put("url", "https://m.shop.example/pageMall?title=%E9%80%89%E5%AE%B6%E5%85%B7");
                    }
                } catch (Throwable t) {
                }
            }
        }
        super.onDataReceived(ultronData);
    }

    private boolean visible;

    public void onShow() {
        visible = true;
    }

    public void onHide() {
        visible = false;
    }

    public boolean isShowing() {
        return visible;
    }

    public void postEvent(String key) {
        eventCenter.post(key);
    }

    // Debug builds only: calls the private a(false) on the component context.
    private void disableComponentContextFlag() {
        if (!AppConfig.isDebug) {
            return;
        }
        try {
            // getDeclaredMethod finds only methods declared on ComponentContext itself, so a
            // renamed or retyped method ends in the catch below instead of crashing.
            final Method method = ComponentContext.class.getDeclaredMethod("a", boolean.class);
            method.setAccessible(true);
            method.invoke(dataEngine.getContext(), false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
