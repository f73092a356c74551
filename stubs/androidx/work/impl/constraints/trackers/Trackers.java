// Stand-in for WorkManager's device-state trackers, one set for the app (its compiled member names).
package androidx.work.impl.constraints.trackers;

import android.content.Context;

import app.support.NetworkState;

public class Trackers {
    private static Trackers instance;

    private final ConstraintTracker<NetworkState> networkStateTracker = new ConstraintTracker<>();
    private final ConstraintTracker<Boolean> storageNotLowTracker = new ConstraintTracker<>();

    public static synchronized Trackers getInstance(Context context) {
        if (instance == null) {
            instance = new Trackers();
        }
        return instance;
    }

    /** The network state tracker. */
    public ConstraintTracker<NetworkState> c() {
        return networkStateTracker;
    }

    /** The storage-not-low tracker. */
    public ConstraintTracker<Boolean> d() {
        return storageNotLowTracker;
    }
}
