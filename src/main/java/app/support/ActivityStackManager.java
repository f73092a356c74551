/*
 * Singleton list of weakly held activities, appended on push and removed on pop, with both calls
 * synchronized on the instance.
 */
package app.support;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * Stack of the host activities that push themselves on create and pop themselves on destroy.
 */
public class ActivityStackManager {

    private static final ActivityStackManager instance = new ActivityStackManager();

    private final LinkedList<WeakReference<Activity>> stack = new LinkedList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public synchronized void pushToActivityStack(Activity activity) {
        // Push does not check for duplicates, so pushing the same activity twice adds two entries.
        stack.addLast(new WeakReference<>(activity));
    }

    public synchronized void popFromActivityStack(Activity activity) {
        // Scanning backward keeps indexes valid while removing. Every entry for the activity goes,
        // along with any whose activity was collected.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a == null || a == activity) {
                stack.remove(i);
            }
        }
    }
}
