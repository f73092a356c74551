package app.support;

import android.content.Context;

/**
 * description：授权的回调
 */
public abstract class AuthCallback2 extends AuthParams {

    /**
     * 在获取到有效的token后回调
     */
    public abstract void onTokenReady(AuthParams authParams);

    /**
     * 错误回调
     */
    public abstract void onError(String errorCode, String errorMsg);

    /**
     * 获取上下文
     */
    public abstract Context getContext();

}
