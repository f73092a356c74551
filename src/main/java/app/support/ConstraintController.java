package app.support;

import android.support.annotation.NonNull;

import androidx.work.impl.constraints.trackers.ConstraintTracker;

/**
 * Follows one device state through its tracker for the work specs that have this constraint.
 */
public abstract class ConstraintController<T> {
    final ConstraintTracker<T> tracker;

    ConstraintController(ConstraintTracker<T> tracker) {
        this.tracker = tracker;
    }

    abstract boolean hasConstraint(@NonNull WorkSpec workSpec);

    abstract boolean isConstrained(@NonNull T state);
}
