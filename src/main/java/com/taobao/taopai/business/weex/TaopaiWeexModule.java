/*
 * Weex module with three JS methods. back and finished forward to the jsCallback of a
 * ShareBaseActivity, and openUrl hands a non-empty URL to Router. back and finished cast
 * mWXSDKInstance.O() to ShareBaseActivity, so they only work when the instance yields that
 * activity.
 */
package com.taobao.taopai.business.weex;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.taopai.business.ShareBaseActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.Map;

import app.support.Router;

public class TaopaiWeexModule extends WXModule {
    public static final String K_PAGE_TYPE = "pageType";
    public static final String V_GOHI_LINK_ITEM = "GHLinkItem";
    public static final String V_QNA_TYPE = "qnaType";

    @JSMethod(uiThread = false)
    public void back(String data) {
        ShareBaseActivity aty = (ShareBaseActivity) mWXSDKInstance.O();
        if (aty.jsCallback != null) {
            aty.jsCallback.onClose();
        }
    }

    @JSMethod(uiThread = false)
    public void finished(final Map<String, String> map) {
        // Only a non-null empty map is dropped here. A null map still reaches onResult.
        if (map != null && map.size() == 0) {
            return;
        }
        ShareBaseActivity aty = (ShareBaseActivity) mWXSDKInstance.O();
        if (aty.jsCallback != null) {
            aty.jsCallback.onResult(map);
        }
    }

    @JSMethod(uiThread = true)
    public void openUrl(String url){
        if(TextUtils.isEmpty(url)) {
            return;
        }

        Context context = mWXSDKInstance.O();
        if (context != null) {
            Router.openPage(context, url);
        }
    }
}
