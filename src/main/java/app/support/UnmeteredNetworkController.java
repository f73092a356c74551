/*
 * Work-constraint controller for work that requires an unmetered network, fed by the tracker that
 * Trackers.c() returns.
 */
package app.support;

import android.content.Context;
import android.support.annotation.NonNull;

import androidx.work.NetworkType;

public class UnmeteredNetworkController extends ConstraintController<NetworkState> {
    @Override
    boolean hasConstraint(@NonNull WorkSpec workSpec) {
        return workSpec.constraints.a() == NetworkType.UNMETERED;
    }

    public UnmeteredNetworkController(Context context) {
        super(androidx.work.impl.constraints.trackers.Trackers.getInstance(context).c());
    }

    @Override
    boolean isConstrained(@NonNull NetworkState networkState) {
        return !networkState.a() || networkState.c();
    }
}
