/*
 * Records when launch timing starts and logs, once, how long after that the first created activity
 * named in the launch set appeared, with the stored launch parameter. setLaunchActivities fills
 * that set of activity class names. It must be called before that activity is created, because
 * init's lifecycle callback only compares names against the set.
 */
package app.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Measures the launch: the time from init to the creation of the first launch activity.
 */
public class LaunchHelper {

    private static final Set<String> launchActivities = new HashSet<>();
    private static Object launchParam;
    private static long initTime;
    /**
     * Zero means no launch activity has been seen yet; once set, the callback never logs again.
     */
    private static volatile long firstActivityTime;

    public static void setLaunchActivities(String[] activities, Object param) {
        launchActivities.clear();
        if (activities != null) {
            launchActivities.addAll(Arrays.asList(activities));
        }
        launchParam = param;
    }

    public static void init(Application application, Context baseContext) {
        initTime = SystemClock.uptimeMillis();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Example: init at uptime 1000 and a listed activity created at 1450 logs 450ms. A
                // later listed activity finds firstActivityTime non-zero and is skipped.
                if (firstActivityTime == 0 && launchActivities.contains(activity.getClass().getName())) {
                    firstActivityTime = SystemClock.uptimeMillis();
                    Logger3.info("LaunchHelper", "launch activity " + activity.getClass().getName()
                            + " after " + (firstActivityTime - initTime) + "ms, param:" + launchParam);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
            }
        });
    }
}
