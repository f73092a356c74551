/*
 * Routes four web actions to the pre-render and cache managers and answers each with success; any
 * other action returns false. RenderStatus passes the raw params string on, while the three cache
 * actions first parse params with PRAUtils.parseJson.
 */
package com.taobao.PRA;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;

public class PRAJSBridge extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        if("RenderStatus".equals(action)){
            PreRenderManager.getInstance().onRenderStatus(params);
            wvCallBackContext.success();
            return true;
        }
        else if("setCache".equals(action)){
            JSONObject jsonObject = PRAUtils.parseJson(params);
            PraCacheManager.getInstance().setCache(jsonObject);
            wvCallBackContext.success();
            return true;
        }
        else if("getCache".equals(action)){
            JSONObject jsonObject = PRAUtils.parseJson(params);
            String ret = PraCacheManager.getInstance().getCache(jsonObject);
            // getCache returns an empty string when nothing valid is stored, so the page receives
            // "" through success rather than an error.
            wvCallBackContext.success(ret);
            return true;
        }
        else if("clearCache".equals(action)){
            JSONObject jsonObject = PRAUtils.parseJson(params);
            PraCacheManager.getInstance().clearCache(jsonObject);
            wvCallBackContext.success();
            return true;
        }
        return false;
    }
}
