/*
 * Builds the pull-down refresh header: it inflates header_container, adds a TBHeadView to the
 * refresh_header frame and keeps the second_floor_container view from the layout. changeToState
 * maps each refresh state to the head view's visibility and one call on its IRefreshView, and
 * ignores a state equal to the current one. setSecondFloorView swaps the second-floor child at
 * index 0 of that same frame, carrying over the layout params and the id. Each overridden method
 * first checks the static $ipChange hook and, when it is set, forwards the call there instead of
 * running its own body.
 */
package com.taobao.homeai.view.fresh;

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

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.R;
import com.taobao.homeai.view.DisplayUtil2;

/**
 * Header 下拉 UI容器
 */
public class TBHeaderContainer extends TBHeaderBaseContainer {
    /**
     * Static hook read at the start of each overridden method; when it holds an IpChange,
     * ipc$dispatch receives the method descriptor and the arguments, and the body below is
     * skipped.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "TBHeaderContainer";
    private View mSecondFloorView;//二楼
    private FrameLayout mRefreshHeaderView;//大刷新容器
    private TBHeadView mTBHeadView;
    private ImageView mSlogan;
    private TextView mRefreshTipView;//刷新文案
    // 刷新提示是一个数组 从左到右
    private String[] mDefaultRefreshTips = {getContext().getString(R
        .string.pull_to_refresh_tip), getContext().getString(R.string
        .pull_to_refresh_release_label), getContext().getString(R
        .string.pull_to_refresh_refreshing_label), getContext()
        .getString(R.string.pull_to_refresh_load_over_label)};
    /**
     * Instance initializers run after super(context), so getContext() is already usable here;
     * setRefreshTips later replaces this reference with the caller's array.
     */
    private String[] mRefreshTips = {getContext().getString(R.string
        .pull_to_refresh_tip), getContext().getString(R.string
        .pull_to_refresh_release_label), getContext().getString(R.string
        .pull_to_refresh_refreshing_label), getContext().getString(R
        .string.pull_to_refresh_load_over_label)};
    /**
     * Read only by the REFRESH_FLIGGY_FINISHING case of changeToState.
     */
    private String mFliggyFloorTip;
    /**
     * Animation driver taken from the head view; changeToState calls stop, onPull, onPullActionUp
     * or doRefresh on it, depending on the state.
     */
    private IRefreshView iRefreshView;

    public TBHeaderContainer(Context context) {
        super(context);
        // Inflating with attachToRoot true makes the layout's children children of this container,
        // so the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.header_container, this, true);
        setBackgroundColor(Color.WHITE);

        mRefreshHeaderView = (FrameLayout) findViewById(R.id.refresh_header);
        // Full width and content height, anchored bottom-center with a 30dp bottom margin, so the
        // head view sits above the lower edge of the refresh frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams
                .WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        params.bottomMargin = DisplayUtil2.dpToPx(context, 30.0F);
        mTBHeadView = new TBHeadView(context);
        mRefreshHeaderView.addView(mTBHeadView, params);

        // The state text lives inside the head view and starts hidden; no case in changeToState
        // shows it again.
        mRefreshTipView = mTBHeadView.getRefreshStateText();
        mRefreshTipView.setVisibility(View.GONE);
        mSlogan = mTBHeadView.getSlogan();
        iRefreshView = (IRefreshView) mTBHeadView.getIRefreshView();

        mSecondFloorView = findViewById(R.id.second_floor_container);

        // 初始化无状态
        changeToState(TBHeaderBaseContainer.RefreshState.NONE);

    }

    /**
     * @param state 改变状态
     */
    @Override
    public void changeToState(RefreshState state) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("changeToState.(Lcom/taobao/homeai/view/fresh/TBHeaderBaseContainer$RefreshState;)V", new Object[]{this, state});
            return;
        }
        // A repeated state returns here, so duplicate calls do not restart the refresh animation.
        if (this.mState == state) {
            return;
        }
        this.mState = state;

        switch (this.mState) {
            case PULL_TO_REFRESH: {
                mTBHeadView.setVisibility(View.VISIBLE);
                iRefreshView.stop();
            }
            break;
            case RELEASE_TO_REFRESH: {
                mTBHeadView.setVisibility(View.VISIBLE);
                // Passes the fixed arguments 0, 50 and 50, not the real pull distance.
                iRefreshView.onPull(0, 50, 50);
            }
            break;

            case PREPARE_TO_SECOND_FLOOR: {
                mTBHeadView.setVisibility(View.VISIBLE);
                iRefreshView.onPullActionUp(true);
            }
            break;

            case REFRESHING: {
                mTBHeadView.setVisibility(View.VISIBLE);
                iRefreshView.doRefresh();
            }
            break;

            // Changes no view: the state is only recorded, and a non-empty mFliggyFloorTip returns
            // instead of breaking, which here has the same effect.
            case REFRESH_FLIGGY_FINISHING: {
                if (!TextUtils.isEmpty(mFliggyFloorTip)) {
                    return;
                }
            }
            break;

            case NONE: {
                // Only hides the head view; iRefreshView is not called, so whatever it last ran is
                // left as it is.
                mTBHeadView.setVisibility(View.GONE);
            }
            break;
            default:
                break;
        }
    }

    /**
     * @return 下拉刷新主视图
     */
    @Override
    public View getRefreshView() {
        // Returns the TBHeadView added in the constructor, not the surrounding refresh frame.
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (View)ipChange.ipc$dispatch("getRefreshView.()Landroid/view/View;",
            new Object[]{this}) : mTBHeadView;
    }

    /**
     * @return 获取Fliggy二楼
     */
    @Override
    public View getFliggyFloorView() {
        // Each call creates a new ImageView with this view's context; it is not added to any
        // layout.
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (View)ipChange.ipc$dispatch("getFliggyFloorView.()Landroid/view/View;",
            new Object[]{this}) : new ImageView(getContext());

    }

    /**
     * @return 获取二楼
     */
    @Override
    public View getSecondFloorView() {
        // Returns the view found in the layout, or the one last passed to setSecondFloorView.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View)ipChange.ipc$dispatch("getSecondFloorView.()Landroid/view/View;", new Object[]{this});
        }
        return mSecondFloorView;
    }

    /**
     * @param secondFloorView 设置二楼
     */
    @Override
    public void setSecondFloorView(View secondFloorView) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSecondFloorView.(Landroid/view/View;)V", new Object[]{this, secondFloorView});
            return;
        } else if (mSecondFloorView != null && mRefreshHeaderView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSecondFloorView.getLayoutParams();
            mRefreshHeaderView.removeView(mSecondFloorView);
            mRefreshHeaderView.addView(secondFloorView, 0, params);
            mSecondFloorView = secondFloorView;
            // Giving the new view the same id lets findViewById(R.id.second_floor_container) on
            // this container find the replacement.
            mSecondFloorView.setId(R.id.second_floor_container);
        } else if (mSecondFloorView == null && mRefreshHeaderView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams
                    .WRAP_CONTENT);
            mRefreshHeaderView.addView(secondFloorView, 0, params);
            mSecondFloorView = secondFloorView;
            mSecondFloorView.setId(R.id.second_floor_container);
        }
    }


    /**
     * @param refreshTips 刷新提示
     */
    @Override
    public void setRefreshTips(String[] refreshTips) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRefreshTips.([Ljava/lang/String;)V", new Object[]{this, refreshTips});
            return;
        }
        if (refreshTips == null || refreshTips.length != 4) {
            this.mRefreshTips = null;
        }

        // The caller's array is stored as is, not copied, so later edits to it show through this
        // field.
        this.mRefreshTips = refreshTips;
    }

    /**
     * Always throws InstantReloadException naming the requested method and its hash code; no name
     * is matched.
     */
    public static Object ipc$super(TBHeaderContainer container, String s, Object... os) throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "com/taobao/homeai/view/fresh/TBHeaderContainer"));
    }

    @Override
    public void setProgress(float progress) {
        // Without a hook set, this method and the two below have no effect.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setProgress.(F)V", new Object[]{this, new Float(progress)});
        }
    }

    @Override
    public void setRefreshAnimation(String[] drawables, @Nullable String openAnimation) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRefreshAnimation.([Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, drawables, openAnimation});
        }
    }

    @Override
    public void setRefreshTipColor(@ColorInt int color) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRefreshTipColor.(I)V", new Object[]{this, new Integer(color)});
        }
    }

}
