/*
 * Builds a full-size FrameLayout around a divider-less list view and lets a nested scroll
 * container drive it as a scrollable child. It switches which child of that frame is visible among
 * the list, an error view and a loading view. Until a subclass sets descLoaded, the top and bottom
 * checks report true and scrollBy does nothing, so the outer container handles scrolling before
 * any content exists. Lifecycle calls go to an optional auto-play controller and to every holder
 * of descViewHolder. onResume calls onShow while loadStarted is still false, which is how
 * subclasses begin loading.
 */
package com.taobao.android.detail.core.detail.widget.recommend;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.detail.core.detail.fragment.desc.helper.DetailDescViewAdapter;
import com.taobao.android.detail.core.detail.kit.view.holder.DescRecycleEngine;
import com.taobao.android.detail.core.detail.kit.view.holder.desc.BaseDescHolder;
import com.taobao.android.detail.core.detail.kit.view.widget.desc.DESCErrorView;
import com.taobao.android.detail.core.detail.widget.container.NestedScrollChild;
import com.taobao.android.detail.core.detail.widget.container.NestedScrollContainer;
import com.taobao.android.detail.core.detail.widget.listview.DetailListView;

import com.taobao.android.trade.locator.callback.LocatorCallback;
import com.taobao.android.trade.locator.callback.LocatorDataRegister;

import app.support.BaseViewModel;
import app.support.DetailConfig;

/**
 * 描述tab推荐的抽象控制类
 */
public abstract class AbstractDescRecommendView extends NestedScrollChild implements DESCErrorView.OnReloadClickListener {
    /**
     * Used to build every view here and to resolve the error-message string resource.
     */
    protected Activity activity;
    /*包裹listview和其他控件的容器*/
    protected FrameLayout container;

    /**
     * First child of the container, holding the loaded content once an adapter is set on it.
     */
    protected DetailListView listView;
    /**
     * Stays null when auto-play is disabled, and is set back to null in onDestroy, so each use
     * checks for null.
     */
    private RecommendAutoPlayController eventHelper;

    /**
     * Created on the first showError call, then reused with new icon, tip and button settings.
     */
    protected DESCErrorView errorView = null;
    /*下拉图文的Adapter，与下拉图文是相同的Adapter*/
    protected DetailDescViewAdapter descAdapter = null;
    /**
     * Null until a subclass builds it, so the resume, visibility and destroy loops over holders
     * are skipped before content loads.
     */
    protected DescRecycleEngine descViewHolder;

    /*是否加载过图文数据*/
    protected boolean descLoaded = false;
    /*是否开始过加载*/
    protected boolean loadStarted = false;
    /**
     * Only ever replaced by a non-null value.
     */
    protected NestedScrollContainer.ScrollListener scrollListener;

    /*loading时展示的view*/
    protected View loadingView;

    public AbstractDescRecommendView(Activity activity) {
        super(activity);

        this.activity = activity;
        // The container is what getView hands out and what getContentHeight measures, so swapping
        // its children changes what the outer container shows.
        container = new FrameLayout(activity);
        ViewGroup.LayoutParams _params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(_params);
        container.setBackgroundResource(2131100407);

        listView = new DetailListView(activity);
        // 去掉分割线
        listView.setDividerHeight(0);
        // 去掉 listViewScroll 时导致的黑色背景
        listView.setCacheColorHint(0);
        // 隐藏滚动条
        listView.setVerticalScrollBarEnabled(false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(layoutParams);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setFocusable(false);
        container.addView(listView);

        // The flag is read once here, so changing it later does not add or remove auto-play for
        // this instance.
        if (DetailConfig.autoPlayEnabled) {
            eventHelper = new RecommendAutoPlayController(activity, listView);
        }
        // Starts with no engine; a subclass must attach one and set the adapter on the list before
        // any rows appear.
        descAdapter = new DetailDescViewAdapter();
    }

    @Override
    public void setData(BaseViewModel data) {
        super.setData(data);
    }

    @Override
    public void setScrollListener(NestedScrollContainer.ScrollListener scrollListener) {
        // A null argument is ignored, so the earlier listener stays in place.
        if (scrollListener != null) {
            this.scrollListener = scrollListener;
        }
    }

    /**
     * errorMessage is a string resource id resolved through the activity. The title is only
     * replaced when non-empty, so an earlier title remains. The listener is only set when the
     * button is shown; otherwise the previous one is left unchanged.
     */
    protected void showError(int errorIconRes, int errorMessage, boolean showButton, DESCErrorView.OnReloadClickListener buttonClickListener, String errorTitle) {
        if (errorView == null) {
            errorView = new DESCErrorView(activity);
        }
        errorView.showButton(showButton);
        if (showButton) {
            errorView.setOnReloadButtonClickListener(buttonClickListener);
        }
        if (!TextUtils.isEmpty(errorTitle)) {
            errorView.setErrorTitle(errorTitle);
        }
        errorView.setErrorIconRes(errorIconRes);
        errorView.setErrorTip(activity.getString(errorMessage));
        showOnly(errorView);
    }

    protected void showLoading() {
        if (loadingView == null) {
            // Inflated once with no parent and reused; showOnly adds it to the container on first
            // use.
            loadingView = LayoutInflater.from(activity).inflate(2131494512, null);
        }
        showOnly(loadingView);
    }

    /**
     * Makes the given view the one visible child, hiding all others. It adds the view if it is not
     * already a child. Example: with children [list, error] visible, showOnly(loading) sets both
     * to GONE and appends loading. Children are never removed, so each view is added at most once.
     */
    protected void showOnly(View view) {
        int len = container.getChildCount();
        if (len > 0) {
            boolean alreadyAdded = false;
            for (int i = 0; i < len; i++) {
                View childView = container.getChildAt(i);
                if (childView == view) {
                    if (childView.getVisibility() == View.GONE) {
                        childView.setVisibility(View.VISIBLE);
                    }
                    alreadyAdded = true;
                } else {
                    if (childView.getVisibility() == View.VISIBLE) {
                        childView.setVisibility(View.GONE);
                    }
                }
            }
            // A newly added view keeps whatever visibility it already had.
            if (!alreadyAdded) {
                container.addView(view);
            }
        } else {
            container.addView(view);
        }
    }

    @Override
    public boolean isAtTop() {
        // Before content loads, report the top so the outer container can keep scrolling.
        if (descLoaded) {
            // The list counts as at the top only when item 0 is first and its top edge sits at 0.
            // An empty list has no child 0 and gives false.
            if (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0) != null && listView.getChildAt(0).getTop() == 0) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean isAtBottom() {
        if (!descLoaded) {
            return true;
        } else {
            // On an empty list, getLastVisiblePosition is -1 and getCount() - 1 is also -1, so
            // this passes, but getChildAt(-1) is null and the method returns false.
            if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
                View childView = listView.getChildAt(listView.getChildCount() - 1);
                if (childView != null && childView.getBottom() <= listView.getHeight()) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public float getContentHeight() {
        // Measured height of the whole frame, which is 0 until the frame has been measured.
        return container.getMeasuredHeight();
    }

    @Override
    public void scrollToPosition(int position, boolean animated) {
        // Ignored on an empty list. Integer.MAX_VALUE is treated as a request for the last item.
        if (listView.getCount() > 0) {
            if (animated) {
                if (position == Integer.MAX_VALUE) {
                    listView.smoothScrollToPosition(listView.getCount() - 1);
                } else {
                    listView.smoothScrollToPosition(position);
                }
            } else {
                if (position == Integer.MAX_VALUE) {
                    listView.setSelection(listView.getCount() - 1);
                } else {
                    listView.setSelection(position);
                }
            }
        }
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void scrollBy(int deltaX, int deltaY) {
        if (descLoaded) {
            // Only the vertical delta is used, as a 10 ms smooth scroll, and nothing happens
            // before content loads.
            listView.smoothScrollBy(deltaY, 10);
        }
    }

    @Override
    public void onScroll(int deltaY) {
        listView.onScroll(deltaY);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void onResume() {
        if (eventHelper != null) {
            eventHelper.onStart();
        }

        // 尚未开始加载图文时触发加载
        if (!loadStarted) {
            onShow();
        }
        if (descViewHolder != null) {
            for (BaseDescHolder holder : descViewHolder.getHolders()) {
                holder.onResume();
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean becomeVisibleByUser, boolean isFullyVisible) {
        if (eventHelper != null) {
            // Auto-play runs only while the view is fully visible.
            if (isFullyVisible) {
                eventHelper.onStart();
            } else {
                eventHelper.onStop();
            }
        }
        if (descViewHolder != null) {
            for (BaseDescHolder holder : descViewHolder.getHolders()) {
                holder.onVisibilityChanged(becomeVisibleByUser, isFullyVisible);
            }
        }
    }

    @Override
    public void onStop() {
        if (descViewHolder != null) {
            for (BaseDescHolder holder : descViewHolder.getHolders()) {
            }
        }
    }

    @Override
    public void onDestroy() {
        // Nulling the helper keeps later lifecycle calls from reaching a destroyed controller.
        if (eventHelper != null) {
            eventHelper.onDestroy();
            eventHelper = null;
        }
        if (descViewHolder != null) {
            for (BaseDescHolder holder : descViewHolder.getHolders()) {
                holder.onDestroy();
            }
        }
    }

    @Override
    public LocatorCallback getCallback(String key) {
        return null;
    }

    @Override
    public void registerLocator(Object locatorTarget, LocatorCallback callback, LocatorDataRegister callbackDataRegister) {

    }
}
