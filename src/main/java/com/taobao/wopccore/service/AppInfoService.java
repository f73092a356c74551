package com.taobao.wopccore.service;

import android.app.Application;
import android.content.Context;

/** The host app: its application, context and app code. */
public interface AppInfoService {

    Application getApplication();

    Context getContext();

    String getAppCode();

    String getAppKey();
}
