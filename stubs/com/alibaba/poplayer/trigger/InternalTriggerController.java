// Stand-in for the PopLayer popup SDK: the page that pops show on (the resumed activity, and the main tab that
// the app reported with FRAGMENT_SWITCH), and the pop event handled last.
package com.alibaba.poplayer.trigger;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class InternalTriggerController {

    /** Whether the overlay's home check may stop once the user leaves home. */
    public static volatile boolean canStopHomeCheck = true;

    private static WeakReference<Activity> current = new WeakReference<>(null);
    private static String fragmentName;
    private static volatile Event currentTrigger;

    /** The pop event handled last (null before the first). */
    public static Event getCurrentTrigger() {
        return currentTrigger;
    }

    public static void setCurrentTrigger(Event event) {
        currentTrigger = event;
    }

    public static void setCurrentActivity(Activity activity) {
        current = new WeakReference<>(activity);
        fragmentName = null;
    }

    public static void setCurrentFragment(String name) {
        fragmentName = name;
    }

    public static Activity getCurrentActivity() {
        return current.get();
    }

    public static String getCurrentPageName() {
        Activity activity = current.get();
        if (activity == null) {
            return "";
        }
        return fragmentName == null ? activity.getClass().getName() : activity.getClass().getName() + "." + fragmentName;
    }

    public static String getCurrentPageUrl() {
        Activity activity = current.get();
        return activity == null || activity.getIntent().getData() == null ? "" : activity.getIntent().getDataString();
    }
}
