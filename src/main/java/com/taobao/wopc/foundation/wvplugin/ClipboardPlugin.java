/*
 * Serves a web page's clipboard requests. handleCall parses the JSON parameter string into
 * ClipParams. It then either reads the primary clip through getClipboardText or writes one through
 * setClipboardText, and answers on the bridge callback with a JSON map. One shared instance is
 * reached through getInstance.
 */
package com.taobao.wopc.foundation.wvplugin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.common.WopcError;

import java.util.HashMap;
import java.util.Map;

import app.support.WopcCallbacks;

public class ClipboardPlugin {

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        public static ClipboardPlugin instance = new ClipboardPlugin();
    }

    public static ClipboardPlugin getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns without answering when context or callback is null. Every other path ends in exactly
     * one success or failure callback.
     */
    public void handleCall(final Context context, final String paramsStr, WVCallBackContext callBackContext) {
        if (context == null || callBackContext == null) {
            return;
        }

        if (TextUtils.isEmpty(paramsStr)) {
            WopcCallbacks.failWithErrorType(callBackContext, WopcError.ErrorType.PARAM_ERROR);
            return;
        }
        ClipParams params;
        try {
            // Malformed JSON throws here and becomes PARAM_ERROR. Input that parses to null leaves
            // api null, which the next check also rejects.
            params = new ClipParams(paramsStr);
        } catch (Exception e) {
            WopcCallbacks.failWithErrorType(callBackContext, WopcError.ErrorType.PARAM_ERROR);
            return;
        }
        if (TextUtils.isEmpty(params.api)) {
            WopcCallbacks.failWithErrorType(callBackContext, WopcError.ErrorType.PARAM_ERROR);
            return;
        }

        if ("get".equals(params.api)) {
            CharSequence text = getClipboardText(context);
            Map<String, String> result = new HashMap<String, String>();
            // An empty clipboard or a non-text first item yields an empty copyText rather than a
            // failure.
            result.put("copyText", text != null ? text.toString() : "");
            result.put("result", "success");
            callBackContext.success(JSON.toJSONString(result));
        } else if ("set".equals(params.api)) {
            CharSequence text = params.text;
            if (!TextUtils.isEmpty(text)) {
                setClipboardText(context, text);
                Map<String, String> result = new HashMap<String, String>();
                result.put("setText", text.toString());
                result.put("result", "success");
                callBackContext.success(JSON.toJSONString(result));
            } else {
                // A missing or empty text is still reported through success, with result set to
                // "error:no text", so callers must inspect the result field.
                Map<String, String> result = new HashMap<String, String>();
                result.put("result", "error:no text");
                callBackContext.success(JSON.toJSONString(result));
            }
        } else {
            WopcCallbacks.failWithErrorType(callBackContext, WopcError.ErrorType.UNSUPPORTED_API);
        }
    }

    /**
     * Reads only the first item of the primary clip and trims its text. Returns null when there is
     * no clip or that item holds no text.
     */
    public CharSequence getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        ClipData.Item item = clip == null ? null : clip.getItemAt(0);
        return item != null && item.getText() != null ? item.getText().toString().trim() : null;
    }

    public void setClipboardText(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the whole primary clip with one plain-text item whose label is null.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    class ClipParams {
        public String appKey;
        public String api;
        public String text;

        public ClipParams(String paramsStr) {
            parse(paramsStr);
        }

        /**
         * Fields stay null for keys that are absent, and all of them stay null when the string
         * parses to a null object.
         */
        public void parse(String paramsStr) {
            JSONObject json = JSONObject.parseObject(paramsStr);
            if (json == null) {
                return;
            }

            api = json.getString("api");
            text = json.getString("text");
            appKey = json.getString("appKey");
        }
    }
}
