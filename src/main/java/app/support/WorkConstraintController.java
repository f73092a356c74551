/*
 * Constraint controller for Boolean tracker values. A work spec counts here when its constraints'
 * e() returns true, and it is reported as constrained whenever the tracked value is false.
 */
package app.support;

import android.content.Context;
import android.support.annotation.NonNull;

import androidx.work.impl.constraints.trackers.Trackers;

public class WorkConstraintController extends ConstraintController<Boolean> {

    public WorkConstraintController(Context context) {
        super(Trackers.getInstance(context).d());
    }

    @Override
    boolean hasConstraint(@NonNull WorkSpec workSpec) {
        return workSpec.constraints.e();
    }

    @Override
    boolean isConstrained(@NonNull Boolean aBoolean) {
        return !aBoolean;
    }
}
