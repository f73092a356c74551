package com.taobao.homeai.share.environment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.tao.Globals;

import java.lang.ref.WeakReference;

import app.support.IShareAppEnv;

/**
 * App environment shared with the share module: the application, the activity on top and the
 * home page URL.
 */
public class IHomeAppEnv implements Application.ActivityLifecycleCallbacks, IShareAppEnv {
    private static volatile IHomeAppEnv sInstance;

    private Application mApplication;
    private WeakReference<Activity> mTopActivity;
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
            if (mApplication != null) {
                mApplication.registerActivityLifecycleCallbacks(this);
            }
        }
        return mApplication;
    }

    public Activity getTopActivity() {
        getApplication();
        return mTopActivity == null ? null : mTopActivity.get();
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

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mTopActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mTopActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mTopActivity != null && mTopActivity.get() == activity) {
            mTopActivity = null;
        }
    }
}
