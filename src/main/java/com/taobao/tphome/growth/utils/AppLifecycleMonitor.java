/*
 * Tracks whether the app is in the foreground by counting started activities, and passes activity
 * lifecycle events on to registered listeners. The first getInstance call creates the single
 * monitor, seeds the shared started count from ActivityStack and registers the monitor with the
 * Application; from then on the platform drives the onActivity callbacks. Each start increments
 * the count and each stop decrements it, except for the welcome screen. A start seen at a count of
 * zero or below fires onForeground, and a stop that brings the count to zero or below fires
 * onBackground. Listeners are held in per-instance lists and called in the order they were added.
 */
package com.taobao.tphome.growth.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.support.ActivityStack;

public class AppLifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Both lists are created lazily by the add methods and stay null until then, which is why
     * every callback checks for null before iterating.
     */
    private List<ActivityListener> activityListeners;
    private List<TaskSwitchListener> taskSwitchListeners;
    // Number of started activities, excluding the welcome screen
    private static int startedCount;
    /**
     * The single monitor, set by the first getInstance call and never cleared.
     */
    private static AppLifecycleMonitor instance;
    /**
     * When this holds an IpChange, every method hands its call and arguments to ipc$dispatch and
     * skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    public AppLifecycleMonitor() {
    }

    /**
     * Only the first call uses application, which must then be non-null because it is dereferenced
     * to register the callbacks; later calls return the same instance and ignore the argument.
     */
    public static AppLifecycleMonitor getInstance(Application application) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (AppLifecycleMonitor)ipChange.ipc$dispatch("a.(Landroid/app/Application;)Lcom/taobao/tphome/growth/utils/a;", new Object[]{application});
        } else {
            if (instance == null) {
                instance = new AppLifecycleMonitor();
                // Seeding from the activity stack keeps the count right when the monitor is
                // created after some activities have already started; without it, stopping one of
                // those would push the count below zero and report a background switch too early.
                startedCount = ActivityStack.getInstance().getActivityCount();
                application.registerActivityLifecycleCallbacks(instance);
            }

            return instance;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityCreated.(Landroid/app/Activity;Landroid/os/Bundle;)V", new Object[]{this, activity, savedInstanceState});
        } else {
            // Activity listeners are called for every activity, the welcome screen included; only
            // the counting below excludes it.
            if (this.activityListeners != null) {
                Iterator iterator = this.activityListeners.iterator();

                while(iterator.hasNext()) {
                    AppLifecycleMonitor.ActivityListener listener = (AppLifecycleMonitor.ActivityListener)iterator.next();
                    listener.onCreated(activity);
                }
            }

        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityStarted.(Landroid/app/Activity;)V", new Object[]{this, activity});
        } else {
            Iterator iterator;
            AppLifecycleMonitor.ActivityListener listener;
            if (this.activityListeners != null) {
                iterator = this.activityListeners.iterator();

                while(iterator.hasNext()) {
                    listener = (AppLifecycleMonitor.ActivityListener)iterator.next();
                    listener.onStarted(activity);
                }
            }

            // Worked example: at count 0, activity A starts, so onForeground fires and the count
            // becomes 1. When A opens B, B starts first (count 2) and A then stops (count 1), so
            // no background event fires in between. Pressing Home stops B, the count reaches 0 and
            // onBackground fires. An activity whose local class name is empty is neither counted
            // nor reported.
            if (!TextUtils.isEmpty(activity.getLocalClassName()) && !activity.getLocalClassName().equals("com.taobao.tao.welcome.Welcome")) {
                // The test is <= 0 rather than == 0, so a count that has drifted negative still
                // reports a foreground switch.
                if (startedCount <= 0) {
                    if (this.taskSwitchListeners != null) {
                        iterator = this.taskSwitchListeners.iterator();

                        while(iterator.hasNext()) {
                            AppLifecycleMonitor.TaskSwitchListener switchListener = (AppLifecycleMonitor.TaskSwitchListener)iterator.next();
                            switchListener.onForeground();
                        }
                    }

                    TLog.loge("AppTaskSwitch", "onActivityStarted", startedCount + "  说明是从后台到前台");
                }

                ++startedCount;
                TLog.loge("AppTaskSwitch", "onActivityStarted", startedCount + "");
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityStopped.(Landroid/app/Activity;)V", new Object[]{this, activity});
        } else {
            if (this.activityListeners != null) {
                Iterator iterator = this.activityListeners.iterator();

                while(iterator.hasNext()) {
                    AppLifecycleMonitor.ActivityListener listener = (AppLifecycleMonitor.ActivityListener)iterator.next();
                    listener.onStopped(activity);
                }
            }

            // This must stay the same name test as in onActivityStarted, or starts and stops would
            // be counted unevenly.
            if (!TextUtils.isEmpty(activity.getLocalClassName()) && !activity.getLocalClassName().equals("com.taobao.tao.welcome.Welcome")) {
                // The decrement comes before the test, so the stop that takes the count from 1 to
                // 0 is the one that fires onBackground.
                --startedCount;
                TLog.loge("AppTaskSwitch", "onActivityStopped", startedCount + "");
                if (startedCount <= 0 && this.taskSwitchListeners != null) {
                    Iterator switchIterator = this.taskSwitchListeners.iterator();

                    while(switchIterator.hasNext()) {
                        AppLifecycleMonitor.TaskSwitchListener listeners = (AppLifecycleMonitor.TaskSwitchListener)switchIterator.next();
                        listeners.onBackground();
                    }

                    TLog.loge("AppTaskSwitch", "onActivityStopped", startedCount + "  说明是从前台到后台");
                }
            }

        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityResumed.(Landroid/app/Activity;)V", new Object[]{this, activity});
        } else {
            if (this.activityListeners != null) {
                Iterator iterator = this.activityListeners.iterator();

                while(iterator.hasNext()) {
                    AppLifecycleMonitor.ActivityListener listener = (AppLifecycleMonitor.ActivityListener)iterator.next();
                    listener.onResumed(activity);
                }
            }

        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityPaused.(Landroid/app/Activity;)V", new Object[]{this, activity});
        } else {
            if (this.activityListeners != null) {
                Iterator iterator = this.activityListeners.iterator();

                while(iterator.hasNext()) {
                    AppLifecycleMonitor.ActivityListener listener = (AppLifecycleMonitor.ActivityListener)iterator.next();
                }
            }

        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivitySaveInstanceState.(Landroid/app/Activity;Landroid/os/Bundle;)V", new Object[]{this, activity, outState});
        }

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityDestroyed.(Landroid/app/Activity;)V", new Object[]{this, activity});
        } else {
            // Destroy events reach activity listeners only and leave the count alone, since the
            // count already dropped when the activity stopped.
            if (this.activityListeners != null) {
                Iterator iterator = this.activityListeners.iterator();

                while(iterator.hasNext()) {
                    AppLifecycleMonitor.ActivityListener listener = (AppLifecycleMonitor.ActivityListener)iterator.next();
                    listener.onDestroyed(activity);
                }
            }

        }
    }

    /**
     * A null listener is ignored, although the list is still created. A listener added twice is
     * called twice. A listener must not register another from inside its callback, because the
     * ArrayList iterator in use would then throw ConcurrentModificationException.
     */
    public void addTaskSwitchListener(AppLifecycleMonitor.TaskSwitchListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/growth/utils/a$b;)V", new Object[]{this, listener});
        } else {
            if (this.taskSwitchListeners == null) {
                this.taskSwitchListeners = new ArrayList();
            }

            if (listener != null) {
                this.taskSwitchListeners.add(listener);
            }

        }
    }

    /**
     * Follows the same rules as addTaskSwitchListener: null is dropped, duplicates are kept and
     * called once per entry, in insertion order.
     */
    public void addActivityListener(AppLifecycleMonitor.ActivityListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/growth/utils/a$a;)V", new Object[]{this, listener});
        } else {
            if (this.activityListeners == null) {
                this.activityListeners = new ArrayList();
            }

            if (listener != null) {
                this.activityListeners.add(listener);
            }

        }
    }

    /**
     * Receives app-wide transitions derived from the started count, not per-activity events.
     */
    public interface TaskSwitchListener {
        void onForeground();

        void onBackground();
    }

    /**
     * Paused and save-state events have no method here, so the monitor passes on only create,
     * start, resume, stop and destroy.
     */
    public interface ActivityListener {
        void onCreated(Activity activity);

        void onResumed(Activity activity);

        void onStarted(Activity activity);

        void onStopped(Activity activity);

        void onDestroyed(Activity activity);
    }
}
