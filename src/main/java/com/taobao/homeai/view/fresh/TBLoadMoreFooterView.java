/*
 * Builds the load-more footer: it inflates load_more_footer into itself and keeps the
 * load_more_view child, which changeToState casts to LoadStatusListener and drives, calling onLoad
 * for the push, release and loading states and onStop with a code for the others. Each real state
 * change is reported to the push listener, when it is a
 * TBSwipeRefreshLayout.OnPushLoadMoreListener, before it is stored, and getCurrentState returns
 * it. The tip color and load-over tip setters pass through to the child only when it is an
 * HPLoadMoreFooter. Each overridden method first forwards to the static $ipChange hook when it is
 * set.
 */
package com.taobao.homeai.view.fresh;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.R;
import com.taobao.uikit.extend.component.TBProgressBar;

/**
 * 加载更多视图容器
 */

public class TBLoadMoreFooterView extends TBBaseLoadMoreFooter {
    /**
     * Static hook: when it holds an IpChange, each overridden method forwards to ipc$dispatch and
     * skips its body.
     */
    public static transient volatile IpChange $ipChange;
    // 加载更多视图
    private View mLoadMoreView;
    private TBProgressBar mProgressbar;
    /**
     * Initialized to NONE before the constructor body runs, so the constructor's
     * changeToState(NONE) returns at the equality check and never calls onStop(1) or hides the
     * child.
     */
    private LoadMoreState mState = LoadMoreState.NONE;

    // 加载更多提示是一个数组 从左到右
    private String[] mDefaultLoadMoreTips = {getContext().getString(R.string.pull_to_load_more_tip),
        getContext().getString(R.string.pull_to_load_release_label), getContext().getString(R
            .string.pull_to_load_loading_label), getContext().getString(R.string.pull_to_load_load_over_label)};
    /**
     * setLoadMoreTips replaces this with the caller's array or with null.
     */
    private String[] mLoadMoreTips = {getContext().getString(R.string.pull_to_load_more_tip),
        getContext().getString(R.string.pull_to_load_release_label), getContext().getString(R
            .string.pull_to_load_loading_label), getContext().getString(R.string.pull_to_load_load_over_label)};

    public TBLoadMoreFooterView(Context context) {
        // The shorter constructors pass null attributes and style 0 on to the three-argument one.
        this(context, null);
    }

    public TBLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TBLoadMoreFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true places the layout's children under this footer, where findViewById
        // then finds load_more_view.
        inflater.inflate(R.layout.load_more_footer, this, true);
        setBackgroundColor(Color.WHITE);

        // Must implement LoadStatusListener, since changeToState casts it in every case; any other
        // type ends in a ClassCastException.
        mLoadMoreView = findViewById(R.id.load_more_view);

        // 初始化无状态
        changeToState(TBBaseLoadMoreFooter.LoadMoreState.NONE);
    }

    /**
     * @param state 更改状态
     */
    @Override
    public void changeToState(LoadMoreState state) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("changeToState.(Lcom/taobao/homeai/view/fresh/TBBaseLoadMoreFooter$LoadMoreState;)V",
                new Object[]{this, state});
            return;
        }
        // A repeated state returns before the listener is told, so duplicates produce no callback.
        if (this.mState == state) {
            return;
        }
        // The listener sees the old and the new state before mState is updated; a null listener or
        // another listener type fails instanceof and is skipped.
        if (mPushLoadMoreListener instanceof TBSwipeRefreshLayout.OnPushLoadMoreListener) {
            ((TBSwipeRefreshLayout.OnPushLoadMoreListener) mPushLoadMoreListener).onLoadMoreStateChange(this.mState, state);
        }
        this.mState = state;

        switch (this.mState) {
            // The three loading-phase states run the same code: onLoad on the child, then both the
            // child and the footer are made visible.
            case PUSH_TO_LOAD: {
                ((LoadStatusListener)mLoadMoreView).onLoad();
                mLoadMoreView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
            }
            break;

            case RELEASE_TO_LOAD: {
                ((LoadStatusListener)mLoadMoreView).onLoad();
                mLoadMoreView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
            }
            break;

            case LOADING: {
                ((LoadStatusListener)mLoadMoreView).onLoad();
                mLoadMoreView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
            }
            break;

            // The finished states call onStop with a code: LOAD_MORE_FAILED passes 2,
            // LOAD_MORE_OVER 3, LOAD_MORE_OVER_HEAD 4 and NONE 1.
            case LOAD_MORE_FAILED: {
                ((LoadStatusListener)mLoadMoreView).onStop(2);
                mLoadMoreView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
            }
            break;
            case LOAD_MORE_OVER_HEAD: {
                ((LoadStatusListener)mLoadMoreView).onStop(4);
                mLoadMoreView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
            }
            break;
            case LOAD_MORE_OVER: {
                ((LoadStatusListener)mLoadMoreView).onStop(3);
                mLoadMoreView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
            }
            break;

            case NONE: {
                ((LoadStatusListener)mLoadMoreView).onStop(1);
                // Only the child is hidden; the footer keeps its own visibility.
                mLoadMoreView.setVisibility(View.GONE);
            }
            break;
            default:
                break;
        }
    }

    /**
     * @param loadMoreTips 设置加载更多提示
     */
    @Override
    public void setLoadMoreTips(String[] loadMoreTips) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLoadMoreTips.([Ljava/lang/String;)V", new Object[]{this, loadMoreTips});
            return;
        }
        // A null array or any length other than 4 clears the tips; for example, a 3-element array
        // leaves mLoadMoreTips null.
        if (loadMoreTips == null || loadMoreTips.length != 4) {
            this.mLoadMoreTips = null;
            return;
        }

        this.mLoadMoreTips = loadMoreTips;
    }

    @Override
    public void setLoadMoreTipColor(@ColorInt int color) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLoadMoreTipColor.(I)V", new Object[]{this, new Integer(color)});
            return;
        }
        // Only an HPLoadMoreFooter child takes the color; any other child type leaves it unused.
        if (mLoadMoreView != null && mLoadMoreView instanceof HPLoadMoreFooter) {
            ((HPLoadMoreFooter)mLoadMoreView).setTextColor(color);
        }
    }

    public void setLoadMoreOverTip(String[] loadOverTips) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLoadMoreOverTip.([Ljava/lang/String;)V", new Object[]{this, loadOverTips});
            return;
        }
        // Passes the array unchanged to the HPLoadMoreFooter child, with no length check; any
        // other child type leaves it unused.
        if (mLoadMoreView != null && mLoadMoreView instanceof HPLoadMoreFooter) {
            ((HPLoadMoreFooter)mLoadMoreView).setmRefreshTips(loadOverTips);
        }
    }

    @Override
    public void setViewBackgroundColor(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setViewBackgroundColor.(I)V", new Object[]{this, new Integer(color)});
            return;
        }
        // Replaces the white background set in the constructor.
        setBackgroundColor(color);
    }

    @Override
    public TextView getLoadMoreTipView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TextView)ipChange.ipc$dispatch("getLoadMoreTipView.()Landroid/widget/TextView;",
                new Object[]{this});
        }

        // Without a hook there is no tip view, so callers must handle null.
        return null;
    }

    @Override
    public LoadMoreState getCurrentState() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (LoadMoreState)ipChange.ipc$dispatch(
                "getCurrentState.()Lcom/taobao/homeai/view/fresh/TBBaseLoadMoreFooter$LoadMoreState;",
                new Object[]{this});
        }
        // The state last stored by changeToState, which is NONE until the first change.
        return mState;
    }

    /**
     * Always throws InstantReloadException with the requested name and its hash code.
     */
    public static Object ipc$super(TBLoadMoreFooterView view, String s, Object... os) throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "com/taobao/homeai/view/fresh/TBLoadMoreFooterView"));
    }

    @Override
    public void setProgress(float progress) {
        // Without a hook set, this has no effect.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setProgress.(F)V", new Object[]{this, new Float(progress)});
        }
    }
}
