package app.support;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import tb.RefreshHandle;

/**
 * A refresh header or footer as the refresh layout drives it: its view and how it moves, then the
 * drag, release, finish and state steps of a refresh.
 */
public interface RefreshComponent extends RefreshStateObserver {

    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(@ColorInt int... colors);

    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    void onPullingDown(float percent, int offset, int height, int maxDragHeight);

    void onReleasing(float percent, int offset, int height, int maxDragHeight);

    void onStartAnimator(@NonNull RefreshHandle refreshLayout, int height, int maxDragHeight);

    /**
     * @return how long, in milliseconds, the finished state stays shown
     */
    int onFinish(@NonNull RefreshHandle refreshLayout, boolean success);

    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    void onRefreshReleased(@NonNull RefreshHandle refreshLayout, int height, int maxDragHeight);
}
