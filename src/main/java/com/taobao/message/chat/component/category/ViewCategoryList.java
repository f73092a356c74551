/*
 * Renders a category list inside a chat container by building a CategoryListWidget, attaching a
 * CategoryListAdapter, and redrawing from State snapshots and from two observable bridges. render
 * drives load-more, the empty footer view and the shimmer placeholder, and skips any state equal
 * to the last one drawn. The property bridge ends pull-to-refresh when "refreshing" becomes false.
 * The list bridge turns ListChangedEvent changes into adapter notifications shifted by the header
 * count. Both bridges observe on a main-looper scheduler, and createView must run before render,
 * the bridges or most public helpers, since they dereference mView.
 */
package com.taobao.message.chat.component.category;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.taobao.message.chat.api.component.category.ContractCategoryList;
import com.taobao.message.chat.component.category.view.CategoryListAdapter;
import com.taobao.message.chat.component.category.view.CategoryListWidget;
import com.taobao.message.chat.util.QuickHandlerScheduler;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.kit.util.MessageLog;

/**
 * Description : Category list view
 */
public class ViewCategoryList extends BaseReactView<ContractCategoryList.State> {
    private CategoryListWidget mView;
    private OpenContext mOpenContext;
    private View mEmptyView;
    /**
     * Last state drawn by render. An equal incoming state returns early, so repeated identical
     * snapshots cause no redraw.
     */
    private ContractCategoryList.State mLastState = null;
    /**
     * Posts bridge callbacks onto the Android main looper, so widget and adapter calls run on the
     * UI thread.
     */
    private QuickHandlerScheduler mMainScheduler = new QuickHandlerScheduler(new Handler(Looper.getMainLooper()));
    private CategoryListAdapter mListAdapter;
    private OnLoadEmptyViewListener mOnLoadEmptyViewListener;
    private final BaseComponentGroup mComponentGroup;
    private static final String TAG = "ViewCategoryList";

    public ViewCategoryList(BaseComponentGroup componentGroup) {
        mComponentGroup = componentGroup;
    }

    /**
     * Lets the caller supply the adapter, which createView then keeps instead of building a
     * default one.
     */
    public ViewCategoryList(BaseComponentGroup componentGroup, CategoryListAdapter categoryListAdapter) {
        mComponentGroup = componentGroup;
        mListAdapter = categoryListAdapter;
    }

    @Override
    public View createView(@NonNull RuntimeContext context, @NonNull ViewGroup parent) {
        this.mView = new CategoryListWidget(context.getContext());
        mView.setEventListener((CategoryListWidget.EventListener) this::dispatch);
        mOpenContext = context;
        // One-shot listener: after the recycler view's first global layout it unregisters itself
        // and bubbles an onReady event, so receivers know the list has been laid out.
        mView.getConversationRecycleView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older releases only offer the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mView.getConversationRecycleView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mView.getConversationRecycleView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                dispatch(new BubbleEvent<>("event.message.category.onReady"));
            }
        });
        // A default adapter is built only when none was passed to the constructor.
        if (mListAdapter == null) {
            mListAdapter = new CategoryListAdapter(mOpenContext, mComponentGroup);
        }
        mView.setDataAdapter(mListAdapter);
        return mView;
    }

    @Override
    public void render(View view, @NonNull ContractCategoryList.State state) {
        if(MessageLog.isDebug()) {
            MessageLog.d(TAG, "render ");
        }
        // With mLastState still null this comparison is false, so the first state always renders.
        if(state.equals(mLastState)){
            return;
        }
        // Resume only refreshes rows on screen and leaves mLastState untouched. Example: first
        // completely visible position 3 and last visible position 8 give a range starting at 3
        // with count 8 - 3 + 1 = 6.
        if(state.onResume){
            if(mListAdapter!=null) {
                mListAdapter.notifyItemRangeChanged(mView.getLayoutManager().findFirstCompletelyVisibleItemPosition(), mView.getLayoutManager().findLastVisibleItemPosition() - mView.getLayoutManager().findFirstCompletelyVisibleItemPosition() + 1);
            }
            return;
        }

        boolean isFoot = state.isFooter;
        // isFooter enables load-more; otherwise any pending load-more is completed before the
        // feature is switched off.
        if(isFoot){
            mView.enableLoadMore(true);
        } else {
            mView.completeLoadMore();
            mView.enableLoadMore(false);
        }

        // The empty view is fetched lazily from the listener the first time an "empty" state
        // arrives. A view given through setEmptyView skips the listener entirely.
        if (mEmptyView == null && "empty".equals(state.state) && mOnLoadEmptyViewListener != null) {
            this.mEmptyView = mOnLoadEmptyViewListener.onLoadEmptyView();
        }
        if (mEmptyView != null) {
            if ("empty".equals(state.state)) {
                // Removing before adding stops the empty view from being attached twice when
                // consecutive states are both "empty". Index 0 puts it ahead of other footers.
                mView.getConversationRecycleView().removeFooterView(mEmptyView);
                mView.getConversationRecycleView().addFooterView(0, mEmptyView);
            } else {
                mView.getConversationRecycleView().removeFooterView(mEmptyView);
            }
        }

        // Any state other than "loading" stops the shimmer, including a null state string.
        if("loading".equals(state.state)){
            mView.shimmering();
        } else {
            mView.stopShimmering();
        }
        mLastState = state;
    }

    @NonNull
    @Override
    protected ObservableBridge<MapChangedEvent<String, Object>> getPropertyBridge() {
        // Only the "refreshing" key matters. A Boolean false ends the pull-to-refresh animation,
        // while true or non-Boolean values are ignored.
        return observable -> observable.observeOn(mMainScheduler)
                .filter(mapChangedEvent -> {
                    return "refreshing".equals(mapChangedEvent.getKey());
                })
                .map(mapChangedEvent -> {
                    return mapChangedEvent.getMap().get(mapChangedEvent.getKey());
                })
                .subscribe(refreshing -> {
                    if (refreshing instanceof Boolean && !((boolean) refreshing)) {
                        mView.completeRefresh();
                    }
                });
    }

    @NonNull
    @Override
    protected ObservableBridge<MapChangedEvent<String, ListChangedEvent>> getListPropertyBridge() {
        // Routes changes under the "categorylist" key to onListChanged on the main looper.
        return observable -> observable.observeOn(mMainScheduler)
                .filter(mapChangedEvent -> {
                    return "categorylist".equals(mapChangedEvent.getKey());
                })
                .map(mapChangedEvent -> {
                    return mapChangedEvent.getMap().get(mapChangedEvent.getKey());
                })
                .subscribe(event -> onListChanged(event));

    }

    /**
     * Event positions are relative to the data list, but adapter positions count header views
     * first, so each ranged notification adds headerNum. Example: with 2 headers, inserting 3
     * items at data index 5 notifies adapter positions 7 to 9.
     */
    final void onListChanged(ListChangedEvent event) {
        int headerNum = this.mView.getConversationRecycleView().getHeaderViewsCount();
        // event types: 0 inserted, 1 moved, 2 updated, 3 removed, 4 whole list changed
        switch (event.getType()) {
            // Only the whole-list change replaces the adapter's data before refreshing. Type 2
            // (updated) also falls back to a full refresh rather than a ranged one.
            case 4:
                if (mListAdapter != null) {
                    mListAdapter.setData(event.getList());
                    mListAdapter.notifyDataSetChanged();
                }
                break;
            case 0:
                if (mListAdapter != null) {
                    mListAdapter.notifyItemRangeInserted(headerNum + event.getFrom(), event.getCount());
                }
                break;
            case 1:
                if (mListAdapter != null) {
                    mListAdapter.notifyItemMoved(headerNum + event.getFrom(), headerNum + event.getTo());
                }
                break;
            case 3:
                if (mListAdapter != null) {
                    mListAdapter.notifyItemRangeRemoved(headerNum + event.getFrom(), event.getCount());
                }
                break;
            case 2:
                if (mListAdapter != null) {
                    mListAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        // The update event is bubbled even when no adapter exists, and it carries the recycler
        // view's current item count in intArg0.
        BubbleEvent<ListChangedEvent> bubbleEvent = new BubbleEvent<>("event.message.category.update", event);
        bubbleEvent.intArg0 = this.mView.getConversationRecycleView().getItemCount();
        dispatch(bubbleEvent);
    }

    public void refresh() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    public void setEmptyView(View view) {
        mEmptyView = view;
    }

    public void setOnLoadEmptyViewListener(OnLoadEmptyViewListener listener) {
        mOnLoadEmptyViewListener = listener;
    }

    /**
     * Writes straight to the widget, so createView must already have run.
     */
    public void setMinShimmerTime(long minShowTime) {
        mView.setShimmerMinShowTime(minShowTime);
    }

    /**
     * Reports completely visible positions in the adapter's numbering, which counts header rows.
     * Returns (-1, -1) when no layout manager is set.
     */
    public Pair<Integer,Integer> findFirstAndLastVisibleItemPosition(){
        LinearLayoutManager manager = mView.getLayoutManager();
        if(manager == null) {
            return Pair.create(-1, -1);
        }
        int first = manager.findFirstCompletelyVisibleItemPosition();
        int last = manager.findLastCompletelyVisibleItemPosition();
        return Pair.create(first, last);
    }

    /**
     * Returns null when no layout manager is set; position uses the same adapter numbering,
     * headers included.
     */
    public View findViewByPosition(int position) {
        if(mView.getLayoutManager() == null){
            return null;
        }
        return mView.getLayoutManager().findViewByPosition(position);
    }

    public int getHeaderViewsCount() {
        return mView.getConversationRecycleView().getHeaderViewsCount();
    }

    public int getFooterViewsCount() {
        return mView.getConversationRecycleView().getFooterViewsCount();
    }

    public void addHeaderView(View view) {
        mView.addHeaderView(view);
    }

    public void addHeaderView(int index, View view) {
        mView.addHeaderView(index,view);
    }

    public void addFooterView(View view) {
        mView.addFooterView(view);
    }


    /**
     * Supplies the empty view on demand. render keeps calling it on "empty" states until it
     * returns a non-null view, which is then cached in mEmptyView.
     */
    public interface OnLoadEmptyViewListener {
        View onLoadEmptyView();
    }
}
