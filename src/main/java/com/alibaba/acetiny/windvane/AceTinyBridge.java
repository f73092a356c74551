/*
 * Handles WindVane JS bridge calls by matching the action string and answering through the
 * callback. Actions that need the calling page reach it through the webview's context and succeed
 * only when it is an AceTinyViewActivity. "addPreLoadFiles" and "getVersion" first wait on
 * AceTiny.preInit and reply from its StateListener, so their answer can come after execute has
 * returned. Each known action returns true, and any other returns false.
 */
package com.alibaba.acetiny.windvane;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.acetiny.AceTiny;
import com.alibaba.acetiny.StateListener;

import org.json.JSONObject;

@Keep
public class AceTinyBridge extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("ready".equals(action)) {
            WVResult result = new WVResult();
            // Succeeds only when the webview is hosted by AceTinyViewActivity; a null webview or
            // any other host gets an error.
            if(callback.getWebview()!=null&&callback.getWebview().getContext() instanceof AceTinyViewActivity){
                callback.success(result);
            }else {
                callback.error(result);
            }
            return true;
        }

        if ("addPreLoadFiles".equals(action)) {
            final WVResult result = new WVResult();
            AceTiny.preInit(new StateListener() {
                @Override
                public void onStateChanged(@NonNull boolean ready) {
                    if(ready){
                        // params is passed on as the raw string from the JS call, and success is
                        // sent only after the files have been added.
                        AceTiny.addPreloadFiles(callback.getWebview().getContext(),params);
                        callback.success(result);
                    }else {
                        callback.error(result);
                    }
                }
            });
            return true;
        }

        if ("exists".equals(action)) {
            WVResult result = new WVResult();
            // Errors only when permission was checked and not granted: if permission is unchecked
            // this succeeds whatever permissionGetted holds, and if it is checked and granted it
            // also succeeds.
            if (AceTinyViewActivity.permissionChecked == false || AceTinyViewActivity.permissionGetted == true) {
                callback.success(result);
            } else {
                callback.error(result);
            }
            return true;
        }

        if ("popHistory".equals(action)) {
            WVResult result = new WVResult();
            if (callback.getWebview() != null && callback.getWebview().getContext() instanceof AceTinyViewActivity) {
                ((AceTinyViewActivity) callback.getWebview().getContext()).popHistory(false);
                callback.success(result);
            } else {
                callback.error(result);
            }
            return true;
        }

        if ("nativeBack".equals(action)) {
            WVResult result = new WVResult();
            // Same host check as popHistory, but pops history with true instead of false.
            if (callback.getWebview() != null && callback.getWebview().getContext() instanceof AceTinyViewActivity) {
                ((AceTinyViewActivity) callback.getWebview().getContext()).popHistory(true);
                callback.success(result);
            } else {
                callback.error(result);
            }
            return true;
        }

        if ("isT3DLZ4Supported".equals(action)) {
            WVResult result = new WVResult();

            // Always reports success with an empty result; nothing is checked.
            callback.success(result);
            return true;
        }

        if ("getVersion".equals(action)) {
            AceTiny.preInit(new StateListener() {
                @Override
                public void onStateChanged(@NonNull boolean ready) {
                    WVResult result = new WVResult();
                    JSONObject object=new JSONObject();
                    if(ready){
                        try {
                            // The version goes under the key "version"; if building the JSON or
                            // the result throws, an error callback is sent instead.
                            object.put("version", AceTiny.getVersion());
                            result.a(object);
                            callback.success(result);
                        }catch (Exception e){
                            e.printStackTrace();
                            callback.error(result);
                        }
                    }else {
                        callback.error(result);
                    }
                }
            });
            return true;
        }
        // Unknown actions are reported as unhandled.
        return false;
    }
}
