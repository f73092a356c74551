/*
 * Drives the load-more footer. It inflates a layout and finds the inner load view, then forwards
 * each LoadMoreState to that view as onLoad or as onStop with a per-state code. It also toggles
 * visibility of the inner view and the footer. The listener sees the old and new states before
 * mState changes. The tip-text and colour setters act only when the inner view is an
 * HPLoadMoreFooter.
 */
package com.taobao.homeai.dovecontainer.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class TBLoadMoreFooterView extends TBBaseLoadMoreFooter {

    private View mLoadMoreView;
    /**
     * Starting at NONE means the constructor's changeToState(NONE) returns at the equality check.
     * The inflated view therefore keeps the visibility its layout declares.
     */
    private LoadMoreState mState = LoadMoreState.NONE;
    private TBProgressBar mProgressbar;
    private String[] mLoadMoreTips = new String[]{getContext().getString(R.string.homeai_refresh_dove_load_more_text),
            getContext().getString(R.string.homeai_refresh_dove_load_more_loading_text),
            getContext().getString(R.string.homeai_refresh_dove_load_more_success),
            getContext().getString(R.string.homeai_refresh_dove_load_more_over)};
    public TBLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public TBLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TBLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.homeai_load_more_layout, this, true);
        setBackgroundColor(Color.WHITE);
        mLoadMoreView = findViewById(R.id.dove_load_more_view);
        changeToState(LoadMoreState.NONE);
    }

    @Override
    public void changeToState(LoadMoreState state) {
        if (mState == state) {
            return;
        }
        // The listener runs before mState is assigned, so getCurrentState() called inside the
        // callback still returns the old state.
        if (mPushLoadMoreListener != null) {
            mPushLoadMoreListener.onStateChanged(this.mState, state);
        }
        this.mState = state;
        switch (mState) {
            case NONE:
                ((LoadStatusListener)mLoadMoreView).onStop(1);
                mLoadMoreView.setVisibility(View.GONE);
                break;
            // Push, release and loading share one branch, so all three start the loading display
            // and show both the inner view and the footer.
            case PUSH_TO_LOAD:
            case RELEASE_TO_LOAD:
            case LOADING:
                ((LoadStatusListener)mLoadMoreView).onLoad();
                mLoadMoreView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                break;
            case LOAD_MORE_FAILED:
                ((LoadStatusListener)mLoadMoreView).onStop(2);
                mLoadMoreView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                break;
            case LOAD_MORE_OVER:
                ((LoadStatusListener)mLoadMoreView).onStop(3);
                mLoadMoreView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                break;
            case LOAD_MORE_OVER_HEAD:
                ((LoadStatusListener)mLoadMoreView).onStop(4);
                mLoadMoreView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public TextView getLoadMoreTipView() {
        // Always returns null, so callers must handle a missing tip view.
        return null;
    }

    @Override
    public void setProgress(float progressFactor) {
    }

    @Override
    public void setLoadMoreTips(String[] tips) {
        // An array that is null or not exactly four entries clears the tips to null instead of
        // keeping the previous ones.
        if (tips == null || tips.length != 4) {
            mLoadMoreTips = null;
            return;
        }
        mLoadMoreTips = tips;
    }

    @Override
    public void setLoadMoreTipColor(@ColorInt int tipsColor) {
        // Colour changes reach only an HPLoadMoreFooter inner view and are otherwise ignored.
        if (mLoadMoreView != null && mLoadMoreView instanceof HPLoadMoreFooter) {
            ((HPLoadMoreFooter) mLoadMoreView).setTextColor(tipsColor);
        }
    }

    public void setLoadMoreOverTip(String[] tips) {
        // The array is passed on without the length check that setLoadMoreTips applies.
        if (mLoadMoreView != null && mLoadMoreView instanceof HPLoadMoreFooter) {
            ((HPLoadMoreFooter) mLoadMoreView).setmRefreshTips(tips);
        }
    }

    @Override
    public void setViewBackgroundColor(int color) {
        // Colours the whole footer container, not the inner load view.
        setBackgroundColor(color);
    }

    @Override
    public LoadMoreState getCurrentState() {
        return mState;
    }

}
