package com.alibaba.wireless.aliprivacy;

/**
 * result of an authorization request.
 */
public interface AuthCallback {

    void onAuthResult(int resultCode, AuthType type, AuthStatus status);
}
