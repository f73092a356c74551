// Stand-in for the security authenticator SDK's result callback: the result code and the signed data.
package com.alipay.android.phone.seauthenticator.iotauth.authmanager;

public interface AuthenticatorCallback {

    void onResult(int result, String data);
}
