/*
 * WindVane JS bridge plugin that answers one action, operationSecurityStatus. It reads the current
 * login status code, user id, avatar URL and nickname from the LoginHelper singleton and returns
 * them to the page as a JSON object. Any other action name is left unhandled. A hot-patch hook can
 * replace each method body.
 */
package com.taobao.homeai.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.beans.impl.LoginHelper;

import java.util.HashMap;

public class IHomeLoginJsBridge extends WVApiPlugin {
    // Hot-patch hook: when set, each method forwards its call to the patch instead of running its own body.
    public static transient volatile IpChange $ipChange;

    @Override
    public boolean execute(String str, String str2, WVCallBackContext wVCallBackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // str is the action name from the page; the comparison is case-sensitive and puts the
            // literal first, so a null action just returns false.
            if ("operationSecurityStatus".equals(str)) {
                operationSecurityStatus(str2, wVCallBackContext);
                return true;
            }
            // Returns false for unknown action names so the bridge reports them as not handled.
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, str, str2, wVCallBackContext})).booleanValue();
    }

    private void operationSecurityStatus(String str, WVCallBackContext wVCallBackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Values are read fresh on every call, so the page sees the login state at the moment
            // it asks.
            int loginStatusCode = LoginHelper.getInstance().getLoginStatusCode();
            String userId = LoginHelper.getInstance().getUserId();
            String headPicUrl = LoginHelper.getInstance().getHeadPicUrl();
            String loginNick = LoginHelper.getInstance().getLoginNick();
            HashMap hashMap = new HashMap();
            // The status code is sent as a string, for example 1 becomes "1"; the map keys become
            // the JSON field names the page receives.
            hashMap.put("operationSecurityStatus", String.valueOf(loginStatusCode));
            hashMap.put("userId", userId);
            hashMap.put("avatar", headPicUrl);
            hashMap.put("displayName", loginNick);
            // Success is reported on every call; this method has no error callback path.
            wVCallBackContext.success(JSON.toJSONString(hashMap));
            return;
        }
        ipChange.ipc$dispatch("operationSecurityStatus.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, str, wVCallBackContext});
    }

    // Lets a patch invoke the superclass implementations; this class exposes none.
    public static Object ipc$super(IHomeLoginJsBridge bridge, String str, Object... objArr) throws InstantReloadException {
        // Every call throws InstantReloadException, whose message gives the requested signature,
        // its hash and this class's path.
        str.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/homeai/jsbridge/IHomeLoginJsBridge"));
    }
}
