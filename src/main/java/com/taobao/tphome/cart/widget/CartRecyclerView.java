/*
 * Extends a nested-scroll RecyclerView so it can hold fixed start and end views around the real
 * items, and so it can act as the end pull-to-load proxy of a surrounding PtrBase. setAdapter
 * wraps each adapter in a HeaderFooterAdapter built over mStartViewInfos and mEndViewInfos. Adding
 * or removing a fixed view edits those lists and then notifies the wrapper at the matching
 * position. After onPullAdapterAdded attaches a PtrBase, a LoadingHelper exists, onUpdateDirection
 * uses it to build a LoadMoreFooterView kept as the end view, and the PtrProxy callbacks forward
 * pull state to that helper unless pull is disabled. onScrolled records which end the list rests
 * at, which gates isReadyForPullStart and isReadyForPullEnd, and starting a drag clears the
 * showQuantity flag on cart item components.
 */
package com.taobao.tphome.cart.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.nestedscroll.recyclerview.ParentRecyclerView;
import com.taobao.ptr.LoadingDelegate;
import com.taobao.ptr.PtrBase;
import com.taobao.ptr.PtrLayout;
import com.taobao.ptr.PtrProxy;
import com.taobao.ptr.PullAdapter;
import com.taobao.ptr.PullBase;
import com.taobao.ptr.PullStateListener;
import com.taobao.tphome.cart.UltronCartFragment;
import com.taobao.tphome.cart.utils.CartLifecycleUtils;
import com.taobao.tphome.cart.widget.refresh.CartSpanSizeLookup;
import com.taobao.tphome.cart.widget.refresh.LoadMoreFooterView;
import com.taobao.tphome.cart.widget.refresh.LoadingHelper;

import java.util.ArrayList;
import java.util.List;

import app.support.DataModel;
import app.support.HeaderFooterAdapter;
import app.support.ViewInfo;
import app.support.ViewUtils;

public class CartRecyclerView extends ParentRecyclerView implements PtrProxy, PullAdapter, PullStateListener {

    /**
     * Shared by every instance. When it holds an IpChange, most methods below pass it their
     * signature string and arguments, return its result and skip their own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Created only in onPullAdapterAdded and set to null in onPullAdapterRemoved. While it is
     * null, the pull callbacks and onUpdateDirection return without doing anything.
     */
    private LoadingHelper mLoadingHelper;
    /**
     * Blank view built by initFilterEndBlockView.
     */
    private View mFilterEndBlockView;
    /**
     * Fixed views placed before the adapter's items. This same list object is passed to every
     * HeaderFooterAdapter created here, together with mEndViewInfos.
     */
    private ArrayList<ViewInfo> mStartViewInfos = new ArrayList<>();
    private ArrayList<ViewInfo> mEndViewInfos = new ArrayList<>();
    /**
     * The HeaderFooterAdapter last passed to super.setAdapter, or null before any adapter is set.
     * The remove methods cast it to HeaderFooterAdapter.
     */
    private RecyclerView.Adapter mAdapter;
    /**
     * When true, pull callbacks are not forwarded to mLoadingHelper. It is set by onDisable, by
     * onPullAdapterRemoved, and when the parent's mode is start-only or disabled; onEnable clears
     * it.
     */
    private boolean mIsDisable;
    /**
     * The end the list rests at, for pulls: -1 its start, 1 its end, 0 neither.
     */
    private int mDisabledDirection = -1;
    /**
     * Stored so applyStyle can pass it back through its setter whenever the layout manager
     * changes.
     */
    private ColorStateList mTextColor;
    private LoadingDelegate mDelegate;
    /**
     * Footer built by the LoadingHelper and registered as an end view. getReadyToRefreshingValue
     * measures it, and the footer methods drive it.
     */
    private LoadMoreFooterView mEndView;
    /**
     * The PtrBase that registered this view as its end proxy; null when no pull parent is
     * attached.
     */
    private PtrBase mParent;

    public CartRecyclerView(Context context) {
        super(context);
    }

    public CartRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initFilterEndBlockView() {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initFilterEndBlockView.()V", new Object[]{this});
            return;
        }
        // Full width, with a fixed height of 180 pixels, using RecyclerView.LayoutParams so it can
        // be laid out as a list child.
        mFilterEndBlockView = new View(getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 180);
        mFilterEndBlockView.setLayoutParams(params);
    }

    /**
     * Finds the first ViewInfo whose view is v by identity, detaches v if it is still a direct
     * child, and removes that entry. Returns false when no entry matches. Reading the size once is
     * enough, because the loop returns right after the first removal.
     */
    private boolean removeFixedViewInfo(View v, ArrayList<ViewInfo> where) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("removeFixedViewInfo.(Landroid/view/View;Ljava/util/ArrayList;)Z", new Object[]{this, v, where})).booleanValue();
        }
        int len = where.size();
        for (int i = 0; i < len; ++i) {
            ViewInfo info = where.get(i);
            if (info.getView() == v) {
                // Only detached when this RecyclerView is its parent, so a view attached elsewhere
                // is left in place.
                if (v.getParent() == this) {
                    removeView(v);
                }
                // List.remove(int) returns the element it removed, so this is true whenever the
                // entry at i was taken out.
                return where.remove(i) == info;
            }
        }
        return false;
    }

    /**
     * Returns the position of the first entry whose stored view hash code equals v.hashCode(). A
     * null list, a null view, and a view that is not found all return 0.
     */
    private int indexOfFixedInfos(List<ViewInfo> where, View v) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("indexOfFixedInfos.(Ljava/util/List;Landroid/view/View;)I", new Object[]{this, where, v})).intValue();
        }
        if (where == null || v == null) {
            return 0;
        }
        final int size = where.size();
        for (int i = 0; i < size; i++) {
            ViewInfo info = where.get(i);
            if (info.getViewHashCode() == v.hashCode()) {
                return i;
            }
        }
        return 0;
    }

    public int getStartViewsCount() {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getStartViewsCount.()I", new Object[]{this})).intValue();
        }
        return mStartViewInfos.size();
    }

    public int getEndViewsCount() {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getEndViewsCount.()I", new Object[]{this})).intValue();
        }
        return mEndViewInfos.size();
    }

    /**
     * Matches by identity, not equals. Null entries are skipped, and a null view is never found.
     */
    public boolean hasStartView(View v) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("hasStartView.(Landroid/view/View;)Z", new Object[]{this, v})).booleanValue();
        }
        if (v == null) {
            return false;
        }
        for (ViewInfo info : mStartViewInfos) {
            if (info != null && v == info.getView()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends v as the last start view; a null v is ignored. If an adapter exists but is not yet a
     * wrapper, it is wrapped and set again so the new view appears. Otherwise the wrapper is told
     * one item was inserted at size - 1: with two start views already present, the new one is
     * reported at position 2. Without an adapter the view is only recorded, and it appears once
     * setAdapter wraps an adapter.
     */
    public void addStartView(View v) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("addStartView.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        if (v == null) {
            return;
        }
        ViewInfo info = new ViewInfo(v);
        mStartViewInfos.add(info);
        // Gives the new view full-span params before the adapter is notified, when the current
        // manager is a StaggeredGridLayoutManager.
        spanStaggeredGridStartEndViews();
        if (mAdapter != null) {
            if (!(mAdapter instanceof HeaderFooterAdapter)) {
                mAdapter = new HeaderFooterAdapter(mStartViewInfos, mEndViewInfos, mAdapter);
                super.setAdapter(mAdapter);
            } else {
                mAdapter.notifyItemInserted(mStartViewInfos.size() - 1);
            }
        }
    }

    /**
     * Removes v from the wrapper and from mStartViewInfos, returning true if either of them
     * dropped it. The position is read first, because once v leaves the list it cannot be found.
     * The non-short-circuit | makes removeFixedViewInfo run even when the adapter step already
     * succeeded.
     */
    public boolean removeStartView(View v) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("removeStartView.(Landroid/view/View;)Z", new Object[]{this, v})).booleanValue();
        }
        if (mStartViewInfos.size() > 0 && v != null) {
            final int position = indexOfFixedInfos(mStartViewInfos, v);
            boolean result = false;
            if (mAdapter != null && ((HeaderFooterAdapter) mAdapter).removeStartItem(v)) {
                // The index within mStartViewInfos is used directly as the adapter position,
                // because start views occupy the first positions.
                mAdapter.notifyItemRemoved(position);
                if (v.getParent() == this) {
                    removeView(v);
                }
                result = true;
            }
            return removeFixedViewInfo(v, mStartViewInfos) | result;
        }
        return false;
    }

    /**
     * Clears all start views. The range starting at 0 with length len is notified only when the
     * wrapper reports it removed them. The list is still cleared, and true returned, whenever it
     * had entries, even with no adapter. Returns false when there were none.
     */
    public boolean removeAllStartViews() {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("removeAllStartViews.()Z", new Object[]{this})).booleanValue();
        }
        final int len = mStartViewInfos.size();
        if (len > 0) {
            if (mAdapter != null && ((HeaderFooterAdapter) mAdapter).removeAllStartItems()) {
                mAdapter.notifyItemRangeRemoved(0, len);
                for (ViewInfo info : mStartViewInfos) {
                    if (info != null && info.getView() != null && info.getView().getParent() == this) {
                        removeView(info.getView());
                    }
                }
            }
            // Cleared only after the detach loop, which needs the entries to find their views.
            mStartViewInfos.clear();
            return true;
        }
        return false;
    }

    /**
     * Identity match, as in hasStartView.
     */
    public boolean hasEndView(View v) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("hasEndView.(Landroid/view/View;)Z", new Object[]{this, v})).booleanValue();
        }
        if (v == null) {
            return false;
        }
        for (ViewInfo info : mEndViewInfos) {
            if (info != null && v == info.getView()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works like addStartView but appends after the items. When the adapter is already wrapped,
     * the insert is reported at the wrapper's last position: if it now reports 7 items, the insert
     * is at position 6.
     */
    public void addEndView(View v) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("addEndView.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        if (v == null) {
            return;
        }
        ViewInfo info = new ViewInfo(v);
        mEndViewInfos.add(info);
        spanStaggeredGridStartEndViews();
        if (mAdapter != null) {
            if (!(mAdapter instanceof HeaderFooterAdapter)) {
                mAdapter = new HeaderFooterAdapter(mStartViewInfos, mEndViewInfos, mAdapter);
                super.setAdapter(mAdapter);
            } else {
                mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Takes the list size, the fixed index and the adapter count before any removal. The removed
     * position is count - (len - indexOfFixed): with count 10, two end views and v at index 0,
     * that is 10 - 2 = 8, the first of the two trailing slots. As with start views, returns true
     * if either removal happened.
     */
    public boolean removeEndView(View v) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("removeEndView.(Landroid/view/View;)Z", new Object[]{this, v})).booleanValue();
        }
        if (mEndViewInfos.size() > 0 && v != null) {
            final int len = mEndViewInfos.size();
            final int indexOfFixed = indexOfFixedInfos(mEndViewInfos, v);
            boolean result = false;
            if (mAdapter != null) {
                final int count = mAdapter.getItemCount();
                if (((HeaderFooterAdapter) mAdapter).removeEndItem(v)) {
                    mAdapter.notifyItemRemoved(count - (len - indexOfFixed));
                    if (v.getParent() == this) {
                        removeView(v);
                    }
                    result = true;
                }
            }
            return removeFixedViewInfo(v, mEndViewInfos) | result;
        }
        return false;
    }

    /**
     * Notifies the trailing range starting at count - len: with count 10 and two end views,
     * positions 8 and 9. The count is read before removeAllEndItems so that it still includes
     * them. The list is cleared whenever it had entries.
     */
    public boolean removeAllEndViews() {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("removeAllEndViews.()Z", new Object[]{this})).booleanValue();
        }
        final int len = mEndViewInfos.size();
        if (len > 0) {
            if (mAdapter != null) {
                final int count = mAdapter.getItemCount();
                if (((HeaderFooterAdapter) mAdapter).removeAllEndItems()) {
                    mAdapter.notifyItemRangeRemoved(count - len, len);
                    for (ViewInfo info : mEndViewInfos) {
                        if (info != null && info.getView() != null && info.getView().getParent() == this) {
                            removeView(info.getView());
                        }
                    }
                }
            }
            mEndViewInfos.clear();
            return true;
        }
        return false;
    }

    /**
     * Before handing the manager to RecyclerView, a GridLayoutManager gets a CartSpanSizeLookup,
     * and a StaggeredGridLayoutManager triggers spanStaggeredGridStartEndViews. A null manager
     * skips both and is still passed to super.
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setLayoutManager.(Landroid/support/v7/widget/RecyclerView$LayoutManager;)V", new Object[]{this, layout});
            return;
        }
        if (layout != null) {
            if (layout instanceof GridLayoutManager) {
                final GridLayoutManager glm = (GridLayoutManager) layout;
                final GridLayoutManager.SpanSizeLookup originalSpanSizeLookup = glm.getSpanSizeLookup();
                // The previous lookup is passed to CartSpanSizeLookup together with this view and
                // the manager.
                glm.setSpanSizeLookup(new CartSpanSizeLookup(this, glm, originalSpanSizeLookup));
            } else if (layout instanceof StaggeredGridLayoutManager) {
                spanStaggeredGridStartEndViews();
            }
        }
        super.setLayoutManager(layout);

        // Runs after super so getLayoutManager() is set, since applyStyle and onUpdateDirection
        // both return early without it. This is how style and footer follow a new manager.
        applyStyle();
        onUpdateDirection(getPullDirection());
    }

    /**
     * Wraps whatever adapter is given in a new HeaderFooterAdapter over the current start and end
     * lists, so fixed views added earlier stay around the new items.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setAdapter.(Landroid/support/v7/widget/RecyclerView$Adapter;)V", new Object[]{this, adapter});
            return;
        }
        mAdapter = new HeaderFooterAdapter(mStartViewInfos, mEndViewInfos, adapter);
        super.setAdapter(mAdapter);
    }

    /**
     * Applies full-span params to start views and then end views.
     */
    private void spanStaggeredGridStartEndViews() {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("spanStaggeredGridStartEndViews.()V", new Object[]{this});
            return;
        }
        spanStaggeredGridViews(mStartViewInfos);
        spanStaggeredGridViews(mEndViewInfos);
    }

    /**
     * Views without StaggeredGridLayoutManager params get new WRAP_CONTENT params with full span,
     * replacing any other kind. Views that already have such params are only switched to full
     * span, so their sizes are kept. Null views are skipped.
     */
    private void spanStaggeredGridViews(List<ViewInfo> viewInfo) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("spanStaggeredGridViews.(Ljava/util/List;)V", new Object[]{this, viewInfo});
            return;
        }
        final LayoutManager lm = getLayoutManager();
        // With no manager, or one that is not a staggered grid, layout params are left unchanged.
        if (viewInfo == null || !(lm instanceof StaggeredGridLayoutManager)) {
            return;
        }
        for (final ViewInfo info : viewInfo) {
            final View v = info.getView();
            if (v == null) {
                continue;
            }
            final ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp == null || !(lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
                final StaggeredGridLayoutManager.LayoutParams newLp = new StaggeredGridLayoutManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                newLp.setFullSpan(true);
                v.setLayoutParams(newLp);
                continue;
            }
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    /**
     * Only stores the colour; applyStyle passes it back in here whenever the layout manager
     * changes.
     */
    public final void setEndLoadingTextColor(ColorStateList color) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setEndLoadingTextColor.(Landroid/content/res/ColorStateList;)V", new Object[]{this, color});
            return;
        }

        mTextColor = color;
    }

    /**
     * Stores the delegate and, once a LoadingHelper exists, reruns onUpdateDirection for the
     * current pull direction, which can build the footer.
     */
    public final void setEndLoadingDelegate(LoadingDelegate delegate) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setEndLoadingDelegate.(Lcom/taobao/ptr/c;)V", new Object[]{this, delegate});
            return;
        }
        mDelegate = delegate;

        if (mLoadingHelper != null) {
            onUpdateDirection(getPullDirection());
        }
    }

    /**
     * true goes to onDisable, which only sets the flag. false goes to onEnable, which also turns
     * off the parent end layout's own pull and updates the footer.
     */
    public final void disableEndPullFeature(boolean disable) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("disableEndPullFeature.(Z)V", new Object[]{this, disable});
            return;
        }
        if (disable) {
            onDisable();
        } else {
            onEnable();
        }
    }

    public boolean isDisableIntrinsicPullFeature() {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isDisableIntrinsicPullFeature.()Z", new Object[]{this})).booleanValue();
        }
        return isDisable();
    }

    public boolean isDisable() {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isDisable.()Z", new Object[]{this})).booleanValue();
        }
        return mIsDisable;
    }

    /**
     * Null until onUpdateDirection builds the footer, and null again after onPullAdapterRemoved.
     */
    public final View getEndView() {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("getEndView.()Landroid/view/View;", new Object[]{this});
        }
        return mEndView;
    }

    /**
     * Does nothing until a layout manager is set. After that it reapplies the stored colour and
     * delegate through their setters, and the delegate setter can create the footer.
     */
    private void applyStyle() {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("applyStyle.()V", new Object[]{this});
            return;
        }
        LayoutManager lm = getLayoutManager();
        if (lm == null) {
            return;
        }

        setEndLoadingTextColor(mTextColor);
        setEndLoadingDelegate(mDelegate);
    }

    /**
     * For PULL_FROM_END the value is the footer's width when direction is 1, and its height for
     * any other direction. Any other mode, or a missing footer, gives -1.
     */
    public int getReadyToRefreshingValue(PtrBase base, PullBase.Mode mode, int direction) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getReadyToRefreshingValue.(Lcom/taobao/ptr/PtrBase;Lcom/taobao/ptr/PullBase$Mode;I)I", new Object[]{this, base, mode, new Integer(direction)})).intValue();
        }
        int value = -1;
        switch (mode) {
            case PULL_FROM_END:
                if (direction == 1) {
                    value = mEndView != null ? mEndView.getWidth() : -1;
                } else {
                    value = mEndView != null ? mEndView.getHeight() : -1;
                }
                break;
            default:
                value = -1;
        }
        return value;
    }

    /**
     * Returns 0 for PULL_FROM_END and -1 for every other mode. The base and the direction are not
     * used.
     */
    public int getReleaseTargetValue(PtrBase base, PullBase.Mode mode, int direction) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getReleaseTargetValue.(Lcom/taobao/ptr/PtrBase;Lcom/taobao/ptr/PullBase$Mode;I)I", new Object[]{this, base, mode, new Integer(direction)})).intValue();
        }
        int value;
        switch (mode) {
            case PULL_FROM_END:
                value = 0;
                break;
            default:
                value = -1;
        }
        return value;
    }

    /**
     * Requires both a layout manager and a LoadingHelper, and returns early without either. The
     * helper is told the new direction each time. A footer is built only when none exists yet, so
     * later calls keep the same footer.
     */
    public void onUpdateDirection(int direction) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onUpdateDirection.(I)V", new Object[]{this, direction});
            return;
        }
        if (getLayoutManager() == null) {
            return;
        }
        if (mLoadingHelper == null) {
            return;
        }

        if (mLoadingHelper != null) {
            mLoadingHelper.onUpdateDirection(direction);
        }

        if (mEndView != null) {
            return;
        }
        // mEndView is null at this point, so removeEndView returns false and changes nothing.
        removeEndView(mEndView);
        mEndView = null;

        if (mLoadingHelper != null) {
            LoadMoreFooterView view = mLoadingHelper.createFooterView(this);
            if (view != null) {
                // The footer starts as GONE, the same state hideFooter sets.
                view.setVisibility(View.GONE);
                addEndView(view);
                mEndView = view;
            }
        }
    }

    /**
     * Forwards the offset to the helper only while a helper exists and pull is not disabled.
     */
    public void onPull(float currentOffset) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onPull.(F)V", new Object[]{this, currentOffset});
            return;
        }
        if (mLoadingHelper == null) {
            return;
        }

        if (!isDisable()) {
            mLoadingHelper.onPull(currentOffset);
        }
    }

    public void onRelease(float currentOffset) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onRelease.(F)V", new Object[]{this, currentOffset});
            return;
        }
        if (mLoadingHelper == null) {
            return;
        }

        if (isDisable()) {
        }
    }

    /**
     * Like onPull, forwards to the helper method of the same name only when a helper exists and
     * pull is enabled.
     */
    public void onRefreshing() {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onRefreshing.()V", new Object[]{this});
            return;
        }
        if (mLoadingHelper == null) {
            return;
        }

        if (!isDisable()) {
            mLoadingHelper.onRefreshing();
        }
    }

    /**
     * The tip is passed on unchanged under the same conditions.
     */
    public void onCompleteUpdate(CharSequence tip) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCompleteUpdate.(Ljava/lang/CharSequence;)V", new Object[]{this, tip});
            return;
        }
        if (mLoadingHelper == null) {
            return;
        }

        if (!isDisable()) {
            mLoadingHelper.onCompleteUpdate(tip);
        }
    }

    public void onReset() {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onReset.()V", new Object[]{this});
            return;
        }
        if (mLoadingHelper == null) {
            return;
        }

        if (!isDisable()) {
            mLoadingHelper.onReset();
        }
    }

    /**
     * endOfList and tip are passed through unchanged under the same conditions.
     */
    public void onFreeze(boolean endOfList, CharSequence tip) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onFreeze.(ZLjava/lang/CharSequence;)V", new Object[]{this, endOfList, tip});
            return;
        }
        if (mLoadingHelper == null) {
            return;
        }

        if (!isDisable()) {
            mLoadingHelper.onFreeze(endOfList, tip);
        }
    }

    /**
     * Only sets the flag. Unlike onEnable, it leaves the parent's end layout and the footer as
     * they are.
     */
    public void onDisable() {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDisable.()V", new Object[]{this});
            return;
        }
        mIsDisable = true;
    }

    /**
     * The list is taken to rest at its start again (a new page, or nothing shown).
     */
    public void resetScroll() {
        // Lets isReadyForPullStart pass and makes isReadyForPullEnd fail until the next onScrolled
        // recomputes the value.
        mDisabledDirection = -1;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // -1 when the list cannot scroll up, 1 when it cannot scroll down, 0 otherwise. The start
        // check comes first, so a list too short to scroll either way counts as resting at its
        // start.
        mDisabledDirection = !canScrollVertically(-1) ? -1 : !canScrollVertically(1) ? 1 : 0;
    }

    public void hideFooter(){
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("hideFooter.()V", new Object[]{this});
            return;
        }
        // This and the two footer methods below do nothing until onUpdateDirection has built the
        // footer.
        if(mEndView!=null){
            mEndView.setVisibility(GONE);
        }
    }

    public void showLoadingFooter(){
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showLoadingFooter.()V", new Object[]{this});
            return;
        }
        if(mEndView!=null){
            mEndView.loading();
        }
    }

    public void showFinishFooter(){
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showFinishFooter.()V", new Object[]{this});
            return;
        }
        if(mEndView!=null){
            mEndView.loadFinish();
        }
    }

    /**
     * Turns off the built-in pull of the parent's end layout. Returns that layout, or null when
     * there is no parent or no end layout.
     */
    private PtrLayout disableIntrinsicPull() {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            return (PtrLayout) $ipChange.ipc$dispatch("disableIntrinsicPull.()Lcom/taobao/ptr/PtrLayout;", new Object[]{this});
        }

        if (mParent == null) {
            return null;
        }

        PtrLayout layout = mParent.getEndLayout();
        if (layout != null) {
            layout.disableIntrinsicPullFeature(true);
        }
        return layout;
    }

    /**
     * Clears the flag, turns off the parent end layout's own pull again, and makes sure the footer
     * exists for the current direction.
     */
    public void onEnable() {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEnable.()V", new Object[]{this});
            return;
        }
        mIsDisable = false;
        disableIntrinsicPull();
        onUpdateDirection(getPullDirection());
    }

    public int getPullDirection() {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getPullDirection.()I", new Object[]{this})).intValue();
        }
        // Returns the axis opposite to the one ViewUtils reports for this view: HORIZONTAL becomes
        // VERTICAL, and any other value becomes HORIZONTAL.
        return (ViewUtils.getDirection(this) == HORIZONTAL) ? VERTICAL : HORIZONTAL;
    }

    @Override
    public boolean isReadyForPullStart() {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isReadyForPullStart.()Z", new Object[]{this})).booleanValue();
        }
        // A pull from the start needs the view attached, the cart filter closed, and
        // mDisabledDirection at -1, meaning the list cannot scroll further up.
        return isAttachedToWindow() && !isFilterOpen() && mDisabledDirection < 0;
    }

    @Override
    public boolean isReadyForPullEnd() {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isReadyForPullEnd.()Z", new Object[]{this})).booleanValue();
        }
        // A pull from the end needs the view attached and mDisabledDirection at 1, meaning the
        // list cannot scroll further down.
        return isAttachedToWindow() && mDisabledDirection > 0;
    }

    /**
     * Only a PtrBase is accepted. It becomes mParent, registers this view as its end proxy, and
     * has its end layout's own pull turned off. The new LoadingHelper is also set as the parent's
     * start loading delegate, and applyStyle then builds the footer if a layout manager is
     * present.
     */
    public void onPullAdapterAdded(PullBase pullBase) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onPullAdapterAdded.(Lcom/taobao/ptr/PullBase;)V", new Object[]{this, pullBase});
            return;
        }

        if (!(pullBase instanceof PtrBase)) {
            return;
        }

        PtrBase base = (PtrBase) pullBase;
        mParent = base;
        base.addEndPtrProxy(this);
        // Called after mParent is assigned, because it reaches the end layout through mParent.
        disableIntrinsicPull();

        // Other modes keep the current flag, which starts as false.
        if (pullBase.getMode() == PullBase.Mode.PULL_FROM_START || pullBase.getMode() == PullBase.Mode.DISABLED) {
            mIsDisable = true;
        }

        mLoadingHelper = new LoadingHelper(getContext());

        base.setStartLoadingDelegate(mLoadingHelper);

        applyStyle();
    }

    /**
     * Undoes onPullAdapterAdded for a PtrBase. It unregisters the proxy, removes and forgets the
     * footer, drops the helper, and marks pull as disabled. Then it hands the parent's end layout
     * its own pull back.
     */
    public void onPullAdapterRemoved(PullBase pullBase) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onPullAdapterRemoved.(Lcom/taobao/ptr/PullBase;)V", new Object[]{this, pullBase});
            return;
        }

        if (pullBase instanceof PtrBase) {
            mParent = null;
            PtrBase base = (PtrBase) pullBase;
            base.removeEndPtrProxy(this);
            // Runs while mEndView still refers to the footer, before it is set to null on the next
            // line.
            removeEndView(mEndView);
            mEndView = null;
            mLoadingHelper = null;
            mIsDisable = true;

            PtrLayout endLayout = base.getEndLayout();
            if (endLayout != null) {
                endLayout.disableIntrinsicPullFeature(false);
            }
        }
    }

    /**
     * When a drag starts, every cart component tagged "item" whose fields hold the string "true"
     * under showQuantity has that field set to the boolean false. The view manager then refreshes
     * once if any field changed. Every link from the fragment down to the component list is
     * null-checked, so without a cart fragment or data nothing happens.
     */
    @Override
    public void onScrollStateChanged(int state) {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onScrollStateChanged.(I)V", new Object[]{this, state});
            return;
        }
        super.onScrollStateChanged(state);
        if(state == RecyclerView.SCROLL_STATE_DRAGGING){
            UltronCartFragment fragment = CartLifecycleUtils.getCartFragment(this.getContext());
            if(fragment!=null) {
                CartPresenter cartPresenter = fragment.getCartPresenter();
                if(cartPresenter!=null) {
                    DataModel dataModel = cartPresenter.getDataModel();
                    if(dataModel!=null) {
                        List<IDMComponent> list = dataModel.getComponents();
                        if(list!=null && list.size()!=0) {
                            boolean doNotify = false;
                            for(IDMComponent component : list) {
                                if("item".equals(component.getTag())) {
                                    JSONObject jsonObject = component.getFields();
                                    // The check uses equals against the string "true", and a
                                    // Boolean does not equal that string. So the false written
                                    // here does not match on later drags, and those drags cause no
                                    // further refresh.
                                    if(jsonObject!=null && "true".equals(jsonObject.get("showQuantity"))) {
                                        jsonObject.put("showQuantity", false);
                                        doNotify = true;
                                    }
                                }
                            }
                            // One refresh covers all changed items, instead of one per item.
                            if(doNotify) {
                                cartPresenter.getViewManager().refresh();
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * to check whether the filter is open currently, if it is then we disable the pull feature
     * @return true if the filter is open, false if not
     */
    private boolean isFilterOpen() {
        IpChange $ipChange = CartRecyclerView.$ipChange;
        if ($ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("isFilterOpen.()Z", new Object[]{this});
        }

        // Without a cart fragment or presenter the filter counts as closed, so pull from the start
        // is not blocked.
        UltronCartFragment fragment = CartLifecycleUtils.getCartFragment(getContext());
        if (fragment != null) {
            CartPresenter presenter = fragment.getCartPresenter();
            if (presenter != null) {
                return presenter.isFilterOpen();
            }
        }
        return false;
    }
}
