// Stand-in for the message SDK's login state provider, supplied by the app.
package com.taobao.message.kit.provider;

import com.taobao.message.kit.callback.CallBack;

public interface IAppLoginStateProvider {
    boolean isLogin(String identifier);

    void login(String identifier, boolean force);

    void applyToken(String identifier, CallBack callback);

    String getSid(String identifier);
}
