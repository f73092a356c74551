// Stand-in for the Pangu lifecycle library's PanguApplication: app-wide (cross-activity) lifecycle callbacks.
package com.taobao.android.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its cross-activity callbacks when the first activity is created, when the app comes to
 * the foreground (no activity started before), goes to the background (no activity started any
 * more) and when the last activity is destroyed.
 */
public class PanguApplication extends Application {

    public interface CrossActivityLifecycleCallback {
        void onCreated(Activity activity);

        void onStarted(Activity activity);

        void onStopped(Activity activity);

        void onDestroyed(Activity activity);
    }

    private final List<CrossActivityLifecycleCallback> crossCallbacks = new CopyOnWriteArrayList<CrossActivityLifecycleCallback>();

    private int created;

    private int started;

    public PanguApplication() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (created++ == 0) {
                    for (CrossActivityLifecycleCallback callback : crossCallbacks) {
                        callback.onCreated(activity);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0) {
                    for (CrossActivityLifecycleCallback callback : crossCallbacks) {
                        callback.onStarted(activity);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (started > 0 && --started == 0) {
                    for (CrossActivityLifecycleCallback callback : crossCallbacks) {
                        callback.onStopped(activity);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (created > 0 && --created == 0) {
                    for (CrossActivityLifecycleCallback callback : crossCallbacks) {
                        callback.onDestroyed(activity);
                    }
                }
            }
        });
    }

    public void registerCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        if (callback != null) {
            crossCallbacks.add(callback);
        }
    }

    public void unregisterCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        crossCallbacks.remove(callback);
    }
}
