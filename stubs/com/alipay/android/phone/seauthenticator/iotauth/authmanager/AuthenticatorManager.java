// Stand-in for the security authenticator SDK (com.alipay.android.phone.seauthenticator.iotauth.authmanager.AuthenticatorManager). The fingerprint sensor is a device that is not rebuilt: every check answers at once that no sensor is there.
package com.alipay.android.phone.seauthenticator.iotauth.authmanager;

import android.content.Context;

import com.alipay.security.mobile.auth.message.AuthenticatorMessage;

public class AuthenticatorManager {

    public static final int RESULT_SUCCESS = 100;
    public static final int RESULT_NO_SENSOR = 103;

    private static final AuthenticatorManager INSTANCE = new AuthenticatorManager();

    public static AuthenticatorManager getInstance(Context context) {
        return INSTANCE;
    }

    public void startAuth(Context context, AuthenticatorMessage message, AuthenticatorCallback callback, String extra) {
        callback.onResult(RESULT_NO_SENSOR, null);
    }
}
