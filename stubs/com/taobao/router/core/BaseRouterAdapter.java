// Stand-in for the Router SDK's BaseRouterAdapter: tracks the app's main activity and the activity on top for Router.route.
package com.taobao.router.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class BaseRouterAdapter implements Application.ActivityLifecycleCallbacks {
    protected final Class<? extends Activity> mainActivityClass;
    /** The live main activity, or null. */
    protected WeakReference<Activity> activityRef;

    public BaseRouterAdapter(Class<? extends Activity> mainActivityClass) {
        this.mainActivityClass = mainActivityClass;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (mainActivityClass.isInstance(activity)) {
            activityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Router.topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (Router.topActivity != null && Router.topActivity.get() == activity) {
            Router.topActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activityRef != null && activityRef.get() == activity) {
            activityRef = null;
        }
    }
}
