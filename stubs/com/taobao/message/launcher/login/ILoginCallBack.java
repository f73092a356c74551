// Stand-in for the message launcher's login callback.
package com.taobao.message.launcher.login;

public interface ILoginCallBack {
    void onLoginSuccess(Long userId);

    void onLoginError(String code, String message);
}
