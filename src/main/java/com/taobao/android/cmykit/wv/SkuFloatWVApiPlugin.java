/*
 * WindVane bridge plugin that handles only the "show" action. It reads itemId from the JSON
 * params, runs the trade and detail initializers, and opens MainSkuActivity for that item with a
 * buy-only bottom bar style.
 */
package com.taobao.android.cmykit.wv;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.trade.TradeInitializer;
import com.taobao.homeai.trade.detail.DetailInitializer;
import com.taobao.tao.Globals;
import com.taobao.tao.sku.view.MainSkuActivity;

public class SkuFloatWVApiPlugin extends WVApiPlugin {
    public static final String NAME = "SkuFloatLayer";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if("show".equals(action)){
            // If the params have no itemId, the "id" extra is null.
            JSONObject jsonObject = JSON.parseObject(params);
            final String itemId = jsonObject.getString("itemId");
            TradeInitializer.init();
            DetailInitializer.init();
            Intent intent = new Intent(Globals.getApplication(), MainSkuActivity.class);
            // NEW_TASK lets the activity start when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", itemId);
            intent.putExtra("bottom_bar_style", "bottombar_style_buyonly");
            mContext.startActivity(intent);
            callbackContext.success();
            return true;
        }

        // Any other action returns false, reporting to WindVane that it was not handled.
        return  false;
    }
}
