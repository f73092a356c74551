// Stand-in for the SSO SDK (com.taobao.android.sso.v2.launch.SsoLogin): no other app on this host offers single sign-on, so SSO is unsupported and a launch fails; result intents are read as failed unless they carry a result.
package com.taobao.android.sso.v2.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alipay.auth.mobile.api.IAlipayAuthEventHandler;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;

public class SsoLogin {

    /**
     * Fixed false in this stub, so callers never take the single sign-on path; the SDK answers by
     * checking whether an installed app offers it.
     */
    public static boolean isSupportTBSsoV2(Context context) {
        return false;
    }

    public static void launchTao(Activity activity, ISsoRemoteParam param, String resultActivity) throws SSOException {
        throw new SSOException("SSO_NOT_SUPPORTED", "no single sign-on app on this device");
    }

    public static boolean isAlipayAuthCallBack(Intent intent) {
        return intent != null && intent.getData() != null && intent.getData().getQueryParameter("auth_code") != null
                || intent != null && intent.hasExtra("alipay_auth_result");
    }

    public static void handleAlipaySSOIntent(Intent intent, IAlipayAuthEventHandler handler) {
        String code = intent.getData() != null ? intent.getData().getQueryParameter("auth_code") : null;
        if (code != null && !code.isEmpty()) {
            handler.alipayAuthSuccess(code);
        } else if ("cancel".equals(intent.getStringExtra("alipay_auth_result"))) {
            handler.alipayAuthDidCancel();
        } else {
            handler.alipayAuthFailure();
        }
    }

    public static void handleResultIntent(ILoginListener listener, Intent intent) {
        if (intent != null && intent.getExtras() != null && intent.hasExtra("result")) {
            listener.onSuccess(intent);
        } else {
            listener.onFail(new SSOException("SSO_NO_RESULT", "no sso result"));
        }
    }
}
