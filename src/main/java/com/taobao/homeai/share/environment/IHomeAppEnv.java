package com.taobao.homeai.share.environment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.homeai.AppPackageInfo;
import com.taobao.tao.Globals;

import app.support.IShareAppEnv;

/**
 * App environment shared with the share module: the application, the activity on top and the
 * home page URL.
 */
public class IHomeAppEnv implements IShareAppEnv {
    private static volatile IHomeAppEnv sInstance;

    private Application mApplication;
    private String mHomepageUrl;

    public static IHomeAppEnv getInstance() {
        if (sInstance == null) {
            synchronized (IHomeAppEnv.class) {
                if (sInstance == null) {
                    sInstance = new IHomeAppEnv();
                }
            }
        }
        return sInstance;
    }

    public Application getApplication() {
        if (mApplication == null) {
            mApplication = Globals.getApplication();
        }
        return mApplication;
    }

    /** The activity resumed last, as the APM SDK tracks it. */
    public Activity getTopActivity() {
        return com.taobao.application.common.c.b();
    }

    /** The activity resumed last and not destroyed since, or null. */
    public Activity getLastResumeActivity() {
        return com.taobao.application.common.c.b();
    }

    @Override
    public String getTTID() {
        return AppPackageInfo.getTtid();
    }

    /** True in the production environment, false in stage and test. */
    public boolean isOnlineEnv() {
        return AppPackageInfo.a() == AppPackageInfo.Env.PRODUCT;
    }

    public String getHomepageUrl() {
        return mHomepageUrl;
    }

    public void setHomepageUrl(String homepageUrl) {
        mHomepageUrl = homepageUrl;
        getApplication();
    }

    /** Opens the home page over the activities on top of it. */
    public void gotoHomePage() {
        if (TextUtils.isEmpty(mHomepageUrl)) {
            return;
        }
        Activity top = getTopActivity();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mHomepageUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (top != null) {
            intent.setPackage(top.getPackageName());
            top.startActivity(intent);
        } else if (getApplication() != null) {
            intent.setPackage(mApplication.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplication.startActivity(intent);
        }
    }
}
