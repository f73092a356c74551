package com.alibaba.mobileim.sdk.openapi;

import android.content.Intent;

/**
 * What a third app calls to talk to Wangwang (WWAPIImpl).
 */
public interface IWWAPI {

    int sendReq(BaseReq req);

    boolean handlerIntent(Intent intent, IWWHandler handler);

    boolean isWWAppInstalled();

    boolean isWWAppSupportAPI();

    boolean registerApp(String appId);

    void unregisterApp(String appId);

    boolean openWWApp();

    int getWWAppSupportAPI();

    /** Error codes of the share SDK (WWAPIImpl names none). */
    interface ErroCode {
    }
}
