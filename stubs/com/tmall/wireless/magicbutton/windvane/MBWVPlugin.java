// Stand-in for the magic-button SDK's WindVane bridge AliMagicButton: a page shows or hides the button or gives it an
// icon and action (showButton, hideButton, applyCake {"pic", "action"}).
package com.tmall.wireless.magicbutton.windvane;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tmall.wireless.magicbutton.MagicButtonManager;

public class MBWVPlugin extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callBack) {
        MagicButtonManager manager = MagicButtonManager.getInstance();
        if ("showButton".equals(action)) {
            manager.showButton();
        } else if ("hideButton".equals(action)) {
            manager.hideButton();
        } else if ("applyCake".equals(action) && mContext instanceof Activity) {
            JSONObject cake = JSON.parseObject(params);
            manager.applyCake((Activity) mContext, cake.getString("pic"), cake.getString("action"));
        } else {
            return false;
        }
        callBack.success();
        return true;
    }
}
