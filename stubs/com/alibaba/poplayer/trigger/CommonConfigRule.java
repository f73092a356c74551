// Stand-in for the PopLayer popup SDK: the config rule that a page url holds given query values. paramContains is
// a JSON object of name to value (or a "name=value" list split by commas); empty passes.
package com.alibaba.poplayer.trigger;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class CommonConfigRule {

    public static boolean a(String pageUrl, String eventUri, String paramContains) {
        if (TextUtils.isEmpty(paramContains)) {
            return true;
        }
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        if (paramContains.trim().startsWith("{")) {
            JSONObject wanted = JSON.parseObject(paramContains);
            for (String name : wanted.keySet()) {
                if (!wanted.getString(name).equals(page.getQueryParameter(name))) {
                    return false;
                }
            }
            return true;
        }
        for (String pair : paramContains.split(",")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && !parts[1].equals(page.getQueryParameter(parts[0]))) {
                return false;
            }
        }
        return true;
    }
}
