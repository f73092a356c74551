// Stand-in for the message launcher's per-identity login service.
package com.taobao.message.launcher.login;

import com.taobao.message.kit.tools.event.EventListener;

public interface ILoginService {
    void login(ILoginCallBack callBack);

    void logout(ILoginCallBack callBack);

    boolean isLogin();

    /** Listens to the identity's login events (type "00009": kicked off). */
    void registerLoginListener(EventListener listener);

    void unRegisterListener(EventListener listener);
}
