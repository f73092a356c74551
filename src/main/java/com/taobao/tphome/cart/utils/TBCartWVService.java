package com.taobao.tphome.cart.utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.taobao.tphome.cart.UltronCartFragment;

/**
 * The cart's JS bridge "TBCartWVService": a page shown over the cart asks it to query the bag again
 * ("refreshCart", its params as the broadcast's params).
 */
public class TBCartWVService extends WVApiPlugin {

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callBackContext) {
        if (!"refreshCart".equals(action)) {
            return false;
        }
        Intent intent = new Intent(UltronCartFragment.ACTION_CART_REFRESH_DATA).addCategory(Intent.CATEGORY_DEFAULT).putExtra("params", params);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        callBackContext.success();
        return true;
    }
}
