/*
 * Supplies app-level values to the detail protocol layer. The Application object is cached lazily
 * in a static field on the first request. The ttid, app key and version are read from package
 * info, and the status bar height is measured against a shared context.
 */
package com.taobao.tphome.detail.adapter.datasdk.protocal;

import android.app.Application;

import com.taobao.android.detail.protocol.adapter.core.IAppAdapter;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.tao.util.SystemBarDecorator;

import app.support.DisplayUtils3;

public class AppAdapter implements IAppAdapter {

    private static Application tbApplication;

    @Override
    public Application getApplication() {
        // The static cache is shared by all instances and is not synchronized, so concurrent first
        // calls may each query AppContext2.
        if (tbApplication == null) {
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
        return AppPackageInfo.getAppKey();
    }

    @Override
    public String getAppVersion() {
        return AppPackageInfo.getAppVersion();
    }

    @Override
    public int getStatusBarHeight() {
        return SystemBarDecorator.SystemBarConfig.getStatusBarHeight(DisplayUtils3.getContext());
    }
}
