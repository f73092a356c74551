// Stand-in for WorkManager's tracker of one device state (network, storage) that constraint controllers follow.
package androidx.work.impl.constraints.trackers;

public class ConstraintTracker<T> {
}
