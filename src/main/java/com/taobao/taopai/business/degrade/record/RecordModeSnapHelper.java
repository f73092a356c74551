package com.taobao.taopai.business.degrade.record;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Linear snap helper with a simple callback to be notified when the snap target is determined.
 */
public class RecordModeSnapHelper extends LinearSnapHelper {
    private SnapTargetListener listener;

    public interface SnapTargetListener {
        /**
         * Notify the UI to update the final snap target view.
         */
        void onTargetViewFind(View snapTarget);
    }

    public void setTargetListener(SnapTargetListener listener) {
        this.listener = listener;
    }

    /**
     * Reports every target whose distance is computed, whether from settling or from a click,
     * before delegating. The same target can be reported more than once.
     */
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (this.listener != null) {
            listener.onTargetViewFind(targetView);
        }
        return super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }
}
