/*
 * Keeps two lists of weak references to activities: one grows in onActivityStarted and shrinks in
 * onActivityStopped, the other grows in onActivityCreated and shrinks in onActivityDestroyed. The
 * last entry of each list is therefore the newest activity still started or still alive. The
 * lifecycle calls must come in pairs for the lists to shrink. Weak references let an activity be
 * garbage collected even while it is listed. getInstance creates the single shared tracker lazily
 * under the class lock.
 */
package app.support;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 *  提供startedActivity的相关操作
 */
public class ActivityTracker {

    private List<WeakReference<Activity>> startedActivities = new ArrayList<>();
    private List<WeakReference<Activity>> createdActivities = new ArrayList<>();
    private static ActivityTracker instance;

    private ActivityTracker() {

    }

    public synchronized static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * 当前应用显示的Activity
     * @return
     */
    public Activity getTopActivity() {
        if (startedActivities != null && startedActivities.size() > 0) {
            // Only the last entry is checked, so if its activity was collected, null is returned
            // even when older entries still hold live activities.
            WeakReference<Activity> ref = startedActivities.get(startedActivities.size()-1);
            if (ref != null && ref.get() != null) {
                return ref.get();
            }
        }
        return null;
    }

    public void onActivityStarted(Activity activity) {
        startedActivities.add(new WeakReference<>(activity));
    }

    public void onActivityStopped(Activity activity) {
        for (int i=0; i<startedActivities.size();i++)  {
            WeakReference<Activity> ref = startedActivities.get(i);
            // Matching is by identity, and entries whose activity was already collected stay in
            // the list.
            if (ref != null && ref.get() != null && ref.get() == activity) {
                startedActivities.remove(ref);
            }
        }
    }

    public void onActivityCreated(Activity activity) {
        createdActivities.add(new WeakReference<>(activity));
    }

    public void onActivityDestroyed(Activity activity) {
        for (int i=0; i<createdActivities.size();i++)  {
            WeakReference<Activity> ref = createdActivities.get(i);
            if (ref != null && ref.get() != null && ref.get() == activity) {
                createdActivities.remove(ref);
            }
        }
    }

    /**
     * 最近创建且未销毁的Activity
     */
    public Activity getTopCreatedActivity() {
        if (createdActivities != null && createdActivities.size() > 0) {
            // Same rule as getTopActivity: only the newest created entry counts, and a collected
            // one yields null.
            WeakReference<Activity> ref = createdActivities.get(createdActivities.size()-1);
            if (ref != null && ref.get() != null) {
                return ref.get();
            }
        }
        return null;
    }

    public boolean isStartedEmpty() {
        return startedActivities.size() == 0;
    }

    public boolean isCreatedEmpty() {
        return createdActivities.size() == 0;
    }

}
