// Stand-in for the share SDK's H5 share bridge (com.ut.share.business.StartShareMenuJsBrige): a page's showSharedMenu opens the share panel, copy calls put text on the clipboard.
package com.ut.share.business;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class StartShareMenuJsBrige extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        JSONObject param = JSON.parseObject(params);
        if (param == null) {
            param = new JSONObject();
        }
        if ("showSharedMenu".equals(action)) {
            if (!(mContext instanceof Activity)) {
                callBackContext.error();
                return true;
            }
            ShareContent content = new ShareContent();
            content.businessId = param.getString("businessId");
            content.title = param.getString("title");
            content.description = param.getString("text");
            content.imageUrl = param.getString("image");
            content.url = param.getString("url");
            ShareBusiness.share((Activity) mContext, content);
            callBackContext.success();
            return true;
        }
        if ("doCopy".equals(action) || "copyPassword".equals(action) || "cachePassword".equals(action)) {
            String text = param.getString("text") != null ? param.getString("text") : param.getString("content");
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("share", text == null ? "" : text));
            callBackContext.success();
            return true;
        }
        return false;
    }
}
