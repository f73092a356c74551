/*
 * Supplies the detail SDK with host app information: the application object, package identifiers
 * read from AppPackageInfo, and system bar heights.
 */
package com.taobao.tphome.detail.adapter.core;

import android.app.Application;

import com.taobao.android.detail.datasdk.protocol.adapter.core.IAppAdapter;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.tao.util.SystemBarDecorator;

import app.support.DisplayUtils3;

/**
 * Desc: 外部信息对接类
 */
public class AppAdapter implements IAppAdapter {

    /**
     * Static, so the first lookup is shared by every instance and later calls skip AppContext2.
     */
    private static Application tbApplication;

    @Override
    public Application getApplication() {
        if(null == tbApplication){
            tbApplication = AppContext2.getApplication();
        }
        return tbApplication;
    }

    @Override
    public String getTTID() {
        return AppPackageInfo.getTtid();
    }

    @Override
    public String getAppKey() {
        return  AppPackageInfo.getAppKey();
    }

    @Override
    public String getAppVersion() {
        return AppPackageInfo.getAppVersion();
    }

    @Override
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        // The context comes from DisplayUtils3, not from the cached application.
        statusBarHeight = SystemBarDecorator.SystemBarConfig.getStatusBarHeight(DisplayUtils3.getContext());
        return statusBarHeight;
    }

    @Override
    public int getsNavigtionBarHeight() {
        // The navigation bar height is always reported as zero.
        return 0;
    }
}
