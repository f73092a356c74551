/*
 * An abstract base that keeps the current RefreshState and a pull listener for its subclasses.
 * Subclasses turn a state into what is shown and supply the refresh view and the floor views,
 * together with the tips, progress, animation and tip colour.
 */
package com.taobao.homeai.view.fresh;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The header of HomeTBSwipeRefreshLayout: it holds the refresh state that the layout moves it
 * through and shows each state its own way.
 */
public abstract class TBHeaderBaseContainer extends FrameLayout {

    public enum RefreshState {
        NONE,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        PREPARE_TO_SECOND_FLOOR,
        SECOND_FLOOR_START,
        SECOND_FLOOR_END,
        RELEASE_TO_FLIGGY_FLOOR,
        REFRESH_FLIGGY_FINISHING
    }

    /**
     * Only subclasses assign this field, so getCurrentState returns null until one of them stores
     * a state.
     */
    protected RefreshState mState;
    /**
     * Stored for subclasses to call when a refresh should start; it stays null until
     * setPullRefreshListener is given one.
     */
    protected TBSwipeRefreshLayout.PullListener mPullRefreshListener;

    public TBHeaderBaseContainer(Context context) {
        super(context);
    }

    public RefreshState getCurrentState() {
        return mState;
    }

    public void setPullRefreshListener(TBSwipeRefreshLayout.PullListener listener) {
        mPullRefreshListener = listener;
    }

    /**
     * Subclasses update the display for the state; storing it in mState is left to them.
     */
    public abstract void changeToState(RefreshState state);

    public abstract View getRefreshView();

    public abstract View getFliggyFloorView();

    public abstract View getSecondFloorView();

    public abstract void setSecondFloorView(View secondFloorView);

    public abstract void setRefreshTips(String[] refreshTips);

    public abstract void setProgress(float progress);

    public abstract void setRefreshAnimation(String[] drawables, @Nullable String openAnimation);

    public abstract void setRefreshTipColor(@ColorInt int color);
}
