/*
 * Builds the pull-to-refresh header. It inflates a layout and places a TBHeadView in the refresh
 * frame, anchored to the bottom 30dp above the edge. Each refresh state becomes a call on the head
 * view's PullRefreshController, and a state equal to the current one is ignored. A replaceable
 * second-floor view sits at index 0 of the same frame, beneath the head view. Several of the base
 * contract's setters have empty bodies here.
 */
package com.taobao.homeai.dovecontainer.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.homeai.dovecontainer.utils.DensityUtils;

public class TBHeaderContainer extends TBHeaderBaseContainer {
    private static final String TAG = "TBHeaderContainer";
    private FrameLayout mRefreshHeaderView;
    private TBHeadView mTBHeadView;
    private View mSecondFloorView;
    /**
     * Field initializers run after super(context) returns, so getContext() is usable here. The
     * four entries are, in order, pull, release, loading and success.
     */
    private String[] mDefaultRefreshTips = new String[]{getContext().getString(R.string.homeai_refresh_dove_pull_refresh_text),
            getContext().getString(R.string.homeai_refresh_dove_release_refresh_text),
            getContext().getString(R.string.homeai_refresh_dove_loading_text),
            getContext().getString(R.string.homeai_refresh_dove_refresh_success_text)};
    private String mFliggyFloorTip;
    /**
     * Starts with the same four strings as the defaults, and setRefreshTips replaces the whole
     * array.
     */
    private String[] mRefreshTips = new String[]{getContext().getString(R.string.homeai_refresh_dove_pull_refresh_text),
            getContext().getString(R.string.homeai_refresh_dove_release_refresh_text),
            getContext().getString(R.string.homeai_refresh_dove_loading_text),
            getContext().getString(R.string.homeai_refresh_dove_refresh_success_text)};

    private TextView mRefreshTipView;
    private PullRefreshController iRefreshView;
    private ImageView mSlogan;

    public TBHeaderContainer(Context context) {
        super(context);
        // Inflating with attachToRoot true adds the layout's children directly to this container,
        // which lets the findViewById calls below resolve them.
        LayoutInflater.from(context).inflate(R.layout.homeai_header_layout, this, true);
        setBackgroundColor(Color.WHITE);
        mRefreshHeaderView = (FrameLayout) findViewById(R.id.dove_header_refresh_view);
        FrameLayout.LayoutParams headLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Bottom gravity with a 30dp bottom margin keeps the head view near the lower edge of the
        // frame, where it appears first as the header is pulled open.
        headLp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        headLp.bottomMargin = DensityUtils.dp2px(context, 30.0f);
        mTBHeadView = new TBHeadView(context);
        mRefreshHeaderView.addView(mTBHeadView, headLp);
        mRefreshTipView = mTBHeadView.getRefreshStateText();
        // The state text is hidden, and no state below makes it visible again.
        mRefreshTipView.setVisibility(GONE);
        mSlogan = mTBHeadView.getSlogan();
        // The cast requires the head view's refresh view to be a PullRefreshController, otherwise
        // a ClassCastException is thrown during construction.
        iRefreshView = (PullRefreshController) mTBHeadView.getIRefreshView();
        mSecondFloorView = findViewById(R.id.dove_header_second_floor_view);
        // Runs the idle branch through the normal state path, but if mState already equals NONE
        // the guard below returns early and stop() is not called.
        changeToState(RefreshState.NONE);
    }

    @Override
    public void changeToState(RefreshState mState) {

        // Repeated reports of the same state during a drag return here, so the controller is not
        // restarted for each one.
        if (this.mState == mState) {
            return;
        }
        this.mState = mState;
        switch (this.mState) {
            case NONE:
                mTBHeadView.setVisibility(View.VISIBLE);
                iRefreshView.stop();
                break;
            case PULL_TO_REFRESH:
                mTBHeadView.setVisibility(View.VISIBLE);
                // The arguments are constants, not the live drag distance.
                iRefreshView.onPull(0, 50, 50);
                break;
            case RELEASE_TO_REFRESH:
                mTBHeadView.setVisibility(View.VISIBLE);
                iRefreshView.onPullActionUp(true);
                break;
            case REFRESHING:
                mTBHeadView.setVisibility(View.VISIBLE);
                iRefreshView.doRefresh();
                break;
            case RELEASE_TO_FLIGGY_FLOOR:
                if (!TextUtils.isEmpty(mFliggyFloorTip)) {
                    break;
                }
                break;
            case PREPARE_TO_SECOND_FLOOR:
                // Hiding the head view leaves the second-floor view, added at index 0 underneath,
                // as the visible content. The case then falls through to default.
                mTBHeadView.setVisibility(View.GONE);
            default:
                break;
        }
    }

    @Override
    public void setRefreshAnimation(String[] animations, @Nullable String tag) {
    }

    @Override
    public View getRefreshView() {
        return mTBHeadView;
    }

    @Override
    public View getFliggyFloorView() {
        // Each call creates a new, unattached ImageView.
        return new ImageView(getContext());
    }

    @Override
    public View getSecondFloorView() {
        return mSecondFloorView;
    }

    @Override
    public void setSecondFloorView(View view) {
        // When a second-floor view exists, its layout params and index 0 are reused so the new
        // view takes the same place beneath the head view. Giving it the old id keeps findViewById
        // lookups working.
        if (mSecondFloorView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mSecondFloorView.getLayoutParams();
            if (mRefreshHeaderView != null) {
                mRefreshHeaderView.removeView(mSecondFloorView);
                mRefreshHeaderView.addView(view, 0, lp);
                mSecondFloorView = view;
                mSecondFloorView.setId(R.id.dove_header_second_floor_view);
            }
        } else if (mRefreshHeaderView != null) {
            // The first second-floor view gets wrap_content params and is still inserted at index
            // 0.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            mRefreshHeaderView.addView(view, 0, lp);
            mSecondFloorView = view;
            mSecondFloorView.setId(R.id.dove_header_second_floor_view);
        }
    }

    @Override
    public void setProgress(float progressFactor) {
    }

    @Override
    public void setRefreshTips(String[] tips) {
        if (tips == null || tips.length != 4) {
            mRefreshTips = null;
        }
        mRefreshTips = tips;
    }

    @Override
    public void setRefreshTipColor(@ColorInt int tipsColor) {

    }
}
