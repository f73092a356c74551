// Stand-in for the message launcher's per-identity login service.
package com.taobao.message.launcher.login;

public interface ILoginService {
    void login(ILoginCallBack callBack);

    void logout(ILoginCallBack callBack);

    boolean isLogin();
}
