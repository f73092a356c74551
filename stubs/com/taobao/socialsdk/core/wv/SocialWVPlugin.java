// Stand-in for the social SDK's WindVane bridge "socialPlugin": it knows no action here and answers each with an error.
package com.taobao.socialsdk.core.wv;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class SocialWVPlugin extends WVApiPlugin {

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callBackContext) {
        return false;
    }
}
