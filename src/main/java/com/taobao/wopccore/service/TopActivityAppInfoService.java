package com.taobao.wopccore.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** The host app as WopcContextProvider serves it: application, app key, top activity and app code. */
public interface TopActivityAppInfoService extends AppInfoService {

    Application a();

    String b();

    Activity c();

    String d();

    @Override
    default Application getApplication() {
        return a();
    }

    @Override
    default Context getContext() {
        return a();
    }

    @Override
    default String getAppCode() {
        return d();
    }

    @Override
    default String getAppKey() {
        return b();
    }
}
