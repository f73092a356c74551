/*
 * Singleton record of activities in creation order, plus the one currently resumed. Entries are
 * weak references, and prune drops collected ones before most reads and changes. State methods are
 * synchronized on the instance. finishAll works on a copy, so finish calls run outside the lock.
 */
package app.support;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's live activities in creation order, kept in step by the activity lifecycle callback.
 * Activities are held weakly, so a leaked entry never keeps a screen alive.
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private WeakReference<Activity> resumed;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized void onCreated(Activity activity) {
        prune();
        // The identity check stops a second create of the same activity from adding a duplicate
        // entry.
        if (indexOf(activity) < 0) {
            activities.add(new WeakReference<>(activity));
        }
    }

    public synchronized void onResumed(Activity activity) {
        resumed = new WeakReference<>(activity);
    }

    public synchronized void onPaused(Activity activity) {
        // Clears only when the pausing activity is the resumed one, so a late pause of an older
        // activity does not wipe a newer resume.
        if (resumed != null && resumed.get() == activity) {
            resumed = null;
        }
    }

    public synchronized void onDestroyed(Activity activity) {
        int index = indexOf(activity);
        if (index >= 0) {
            activities.remove(index);
        }
        // Destroying also drops the resumed reference if it pointed at this activity.
        onPaused(activity);
        prune();
    }

    /**
     * A copy of the stack, oldest first.
     */
    public synchronized List<WeakReference<Activity>> getActivities() {
        prune();
        // A new list is returned so callers can iterate while the stack changes.
        return new ArrayList<>(activities);
    }

    public synchronized int getActivityCount() {
        prune();
        return activities.size();
    }

    /**
     * Finishes every activity on the stack, newest first.
     */
    public void finishAll() {
        List<WeakReference<Activity>> all = getActivities();
        // Walking from the end finishes the newest first. Cleared references and activities
        // already finishing are skipped.
        for (int i = all.size() - 1; i >= 0; i--) {
            Activity activity = all.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private int indexOf(Activity activity) {
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).get() == activity) {
                return i;
            }
        }
        return -1;
    }

    private void prune() {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
    }
}
