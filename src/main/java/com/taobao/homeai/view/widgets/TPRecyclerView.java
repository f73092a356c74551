/*
 * Adds paged loading at both ends of a list: a footer that asks a LoadMoreListener for the next
 * page as scrolling nears the end, and a header for earlier data that reacts to upward scrolls.
 * Each end keeps its own flags (more data, auto loading on, paused, attached), and the caller
 * updates them after every request through the matching success or fail method. Starting a load
 * shows the loading state and queues a ten-second message on a main-thread handler; the success
 * and fail methods remove that message, and if it fires first the handler pauses that end and
 * shows the failed state. Header and footer are attached once and detached after a short delay,
 * and attaching is deferred while layout is being computed. Touch and layout errors from the
 * superclass are caught, and reflection helpers read the header and footer lists by field name.
 */
package com.taobao.homeai.view.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.homeai.R;
import com.taobao.homeai.view.fresh.TBBaseLoadMoreFooter;
import com.taobao.homeai.view.fresh.TBLoadMoreFooterView;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;

import app.support.EventTracker;
import app.support.LoadMoreHints;

/**
 * 列表类
 */
public class TPRecyclerView extends TRecyclerView {
    /**
     * Message ids for the two loading timeouts. Each is queued when a load starts and removed by
     * the matching success or fail call.
     */
    private static final int MSG_LOAD_MORE_LOADING_TIME_OUT = 1;
    private static final int MSG_LOAD_PRE_LOADING_TIME_OUT = 2;
    private final String TAG = TPRecyclerView.class.getSimpleName();
    private ViewGroup btHeader;
    /**
     * Tracks whether foot is attached to the list, so addFooter attaches it only once.
     */
    private boolean addFooterView = false;
    /**
     * Starts false, so automatic loading stays off until loadMoreOnSuccessWithMore sets it.
     */
    private boolean hasMore = false;
    private boolean autoLoadMore = true;
    private RecyclerView.OnScrollListener onLoadMoreScrollListener = null;
    /**
     * Starts true, so nothing fires until a scroll settles to idle or a success call clears it. It
     * is set again after each triggered load, so one approach to the end asks only once.
     */
    private boolean pauseLoadMore = true;
    /**
     * Trigger distance in items. With 20 items and the default of 5, a load starts once the last
     * visible position reaches 15.
     */
    private int earlyCountForAutoLoad = 5;

    private ViewGroup btFooter;
    /**
     * Same role as addFooterView, for head.
     */
    private boolean addHeaderView = false;
    private boolean hasPre = false;
    private boolean autoLoadPre = true;
    private RecyclerView.OnScrollListener onLoadPreScrollListener = null;
    /**
     * Same gate as pauseLoadMore, for the header end.
     */
    private boolean pauseLoadPre = true;

    /**
     * The scroll and click callbacks do not read this field. They use the listener passed to
     * enableAutoLoadMore, captured when they were built.
     */
    private LoadMoreListener loadMorelistener;
    /**
     * 是否允许拖拽加载
     */
    private boolean mEnableDragLoadMore = false;
    /**
     * Raw screen coordinates of the last ACTION_DOWN. onInterceptTouchEvent compares the
     * horizontal and vertical travel from this point.
     */
    private int mDownRawX;
    private int mDownRawY;
    /**
     * head and foot are separate views inflated from the same loading layout. Each is null until
     * its enable method runs.
     */
    private TBLoadMoreFooterView head;
    private LoadPreListener loadPreListener;
    private TBLoadMoreFooterView foot;

    /**
     * 上拉加载监听
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }
    /**
     * Declares no methods. enableAutoLoadPre only checks that the listener is non-null before
     * reacting to scrolls or taps.
     */
    public interface LoadPreListener {

    }

    /**
     * Bound to the main looper, so the timeout messages and all delayed attach, detach and finish
     * steps run on the UI thread.
     */
    private final Handler mainHandler = new TimeoutHandler(this, Looper.getMainLooper());

    /**
     * Reaches the view only through a WeakReference. A timeout message that arrives after the view
     * has been collected is dropped.
     */
    public static class TimeoutHandler extends Handler {

        private final WeakReference<TPRecyclerView> viewRef;

        public TimeoutHandler(TPRecyclerView view, Looper looper) {
            super(looper);
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {

            if (null == viewRef) {
                return;
            }
            TPRecyclerView view = viewRef.get();

            if (null == view) {
                return;
            }

            switch (msg.what) {
                // A load timed out. Pausing stops the scroll listener from retrying on its own,
                // and the footer shows the failed state, which stays tappable.
                case MSG_LOAD_MORE_LOADING_TIME_OUT: {
                    view.pauseLoadMore = true;
                    view.showGetMore();
                }
                break;
                case MSG_LOAD_PRE_LOADING_TIME_OUT: {
                    view.pauseLoadPre = true;
                    view.showGetPre();
                }
                break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }

    public TPRecyclerView(Context context) {
        this(context, null);
    }

    public TPRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TPRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after the superclass constructor, so RecyclerView's default item animator already
        // exists when change animations are turned off below.
        initFeature(context, attrs, defStyle);

    }



    private void initFeature(Context context, AttributeSet attrs, int defStyle) {
        setDrawingCacheEnabled(false);
        setChildrenDrawingCacheEnabled(false);
        // OVER_SCROLL_NEVER removes the edge glow at both ends of the list.
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        setRecyclerListener(new RecyclerListener() {
            @Override
            public void onViewRecycled(ViewHolder holder) {

            }
        });

        // With change animations off, notifyItemChanged rebinds a row in place instead of
        // cross-fading an old holder into a new one.
        if (null != getItemAnimator()) {
            final ItemAnimator itemAnimator = getItemAnimator();
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        }
    }

    @Override
    public void setRecyclerListener(RecyclerListener listener) {
        super.setRecyclerListener(listener);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    /**
     * 设置提前触发自动加载的条目数
     *
     * @param earlyCount 距离最后一个条目的个数
     */
    public void earlyCountForAutoLoad(int earlyCount) {
        this.earlyCountForAutoLoad = earlyCount;
    }

    /**
     * 开启自动上滑加载
     */
    public void enableAutoLoadMore(Context context, final LoadMoreListener listener) {
        // 检查上滑是否需要关闭
        disableAutoLoadMore();
        // 自动上滑
        autoLoadMore = true;
        //监听赋值
        loadMorelistener = listener;
        //footer 布局加载
        foot = (TBLoadMoreFooterView) LayoutInflater.from(context).inflate(R.layout.tp_widget_loading_footer, null);
        //布局可见性
        foot.setVisibility(View.GONE);
        // btFooter's clickable flag also gates retries. The loading and failed states set it, and
        // showFinish clears it, so taps after the end do nothing.
        btFooter = (ViewGroup) foot.findViewById(R.id.tblist_load_more_container);
        btFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap first shows the loading state and arms the timeout, then asks the listener
                // for the next page.
                if ((v.getId() == R.id.tblist_load_more_container) && (listener
                        != null) && btFooter.isClickable()) {
                    loadMoreOnLoading();
                    listener.onLoadMore();
                    EventTracker.trackEvent("refreshView", "tapBottomRetryAfter", null);
                }
            }
        });
        this.loadMorelistener = listener;
        addFooter();
        removeOnScrollListener(onLoadMoreScrollListener);
        // Replaces any earlier instance, so only one load-more scroll listener stays registered.
        onLoadMoreScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                // Settling to idle always lifts the pause. The end check below runs only in drag
                // mode, where a load can start at the bottom even if onScrolled did not start one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pauseLoadMore = false;
                    if (mEnableDragLoadMore) {
                        // 仍可向下滑动时不加载
                        if (recyclerView.canScrollVertically(1))
                            return;
                        pauseLoadMore = false;
                        if (autoLoadMore && hasMore) {
                            LayoutManager layoutManager = getLayoutManager();
                            int lastVisibleItem = 0;
                            int totalItemCount = 0;
                            if (layoutManager instanceof LinearLayoutManager) {
                                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                                linearLayoutManager.findFirstVisibleItemPosition();
                                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                                totalItemCount = getAdapter().getItemCount();
                            } else if (layoutManager instanceof GridLayoutManager) {
                                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                                gridLayoutManager.findFirstVisibleItemPosition();
                                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                                totalItemCount = getAdapter().getItemCount();
                            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                                StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
                                manager.findFirstVisibleItemPositions(null);
                                int[] lastPositions = manager.findLastVisibleItemPositions(null);
                                if (null != lastPositions && lastPositions.length > 0) {
                                    // Only the first span's last visible position is used for the
                                    // end test.
                                    lastVisibleItem = lastPositions[0];
                                } else {
                                    lastVisibleItem = 0;
                                }
                                totalItemCount = getAdapter().getItemCount();
                            } else {
                                return;
                            }
                            // Position 0 never triggers, and the view must be VISIBLE. With 12
                            // items and the default of 5, the load fires when lastVisibleItem is
                            // at least 7.
                            if (lastVisibleItem > 0 && lastVisibleItem >= totalItemCount
                                            - earlyCountForAutoLoad && listener != null
                                            && !pauseLoadMore && getVisibility() == View.VISIBLE) {
                                loadMoreOnLoading();
                                listener.onLoadMore();
                                pauseLoadMore = true;
                                EventTracker.trackEvent("refreshView", "autoLoadMoreAfter", null);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step. hasMore and the pause flag keep it to one request
                // until a result or an idle state arrives.
                if (autoLoadMore && hasMore) {
                    LayoutManager layoutManager = getLayoutManager();
                    int lastVisibleItem = 0;
                    int totalItemCount = 0;
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        linearLayoutManager.findFirstVisibleItemPosition();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        totalItemCount = getAdapter().getItemCount();
                    } else if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        gridLayoutManager.findFirstVisibleItemPosition();
                        lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                        totalItemCount = getAdapter().getItemCount();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
                        manager.findFirstVisibleItemPositions(null);
                        int[] lastPositions = manager.findLastVisibleItemPositions(null);
                        if (null != lastPositions && lastPositions.length > 0) {
                            lastVisibleItem = lastPositions[0];
                        } else {
                            lastVisibleItem = 0;
                        }
                        totalItemCount = getAdapter().getItemCount();
                    } else {
                        return;
                    }

                    // Example: with 30 items and earlyCountForAutoLoad 5, this fires once
                    // lastVisibleItem is at least 25. pauseLoadMore then blocks further calls
                    // until a scroll settles or a success call clears it.
                    if (lastVisibleItem > 0 && lastVisibleItem >= totalItemCount - earlyCountForAutoLoad && listener != null && !pauseLoadMore && getVisibility() == View.VISIBLE) {
                        loadMoreOnLoading();
                        listener.onLoadMore();
                        pauseLoadMore = true;
                        EventTracker.trackEvent("refreshView", "autoLoadMoreAfter", null);
                    }
                }
            }
        };
        addOnScrollListener(onLoadMoreScrollListener);
    }

    /**
     * 关闭自动上滑加载
     */
    public void disableAutoLoadMore() {
        // Clearing autoLoadMore stops the scroll callbacks at once. The footer itself detaches 50
        // ms later.
        autoLoadMore = false;
        loadMorelistener = null;
        removeloadMoreFooterView();
        removeOnScrollListener(onLoadMoreScrollListener);
    }

    /**
     * Only hides the footer. It stays attached and no flag changes.
     */
    public void loadMoreHideFooter() {
        if (foot != null) {
            foot.setVisibility(View.GONE);
        }
    }

    /**
     * 上滑加载，调用数据成功后，有更多的数据
     */
    public void loadMoreOnSuccessWithMore() {
        mainHandler.removeMessages(MSG_LOAD_MORE_LOADING_TIME_OUT);
        // With no items the footer is detached rather than shown, and hasMore keeps its previous
        // value.
        if (getItemCount() == 0) {
            removeloadMoreFooterView();
            return;
        }
        // Unpausing and setting hasMore lets the next approach to the end trigger another load.
        pauseLoadMore = false;
        addFooter();
        hasMore = true;
    }

    /**
     * 上滑加载失败
     */
    public void loadMoreOnFail() {
        mainHandler.removeMessages(MSG_LOAD_MORE_LOADING_TIME_OUT);
        if (getItemCount() == 0) {
            removeloadMoreFooterView();
            return;
        }
        // Stays paused, so only a tap on the failed footer or an idle scroll allows loading again.
        pauseLoadMore = true;
        if (hasMore) {
            addFooter();
            showGetMoreFail();
        } else {
            // Without more data the footer is only hidden. It stays attached.
            foot.setVisibility(View.GONE);
        }
    }

    /**
     * 上滑加载，调用数据成功后，没有数据了
     */
    public void loadMoreOnSuccessWithOutMore() {
        // Passes true, so the footer stays attached in its end state.
        loadMoreOnSuccessWithOutMore(true);
    }

    /**
     * 上滑加载，调用数据成功后，没有数据了
     */
    public void loadMoreOnSuccessWithOutMore(final boolean showOver) {
        mainHandler.removeMessages(MSG_LOAD_MORE_LOADING_TIME_OUT);
        if (getItemCount() == 0) {
            removeloadMoreFooterView();
            return;
        }
        pauseLoadMore = false;
        // hasMore false stops both scroll callbacks from asking again, even though the pause is
        // lifted.
        hasMore = false;
        // Posted, so the end state is applied after the current main-thread message finishes. Any
        // Throwable thrown there is swallowed.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // shortThanOneScreen returns false, so over equals showOver here.
                    boolean over = showOver && !shortThanOneScreen();
                    showFinish(over);
                }catch(Throwable e){}
            }
        });
    }

    /**
     * Visibility follows the adapter: hidden when there is no adapter or it has no items, shown
     * otherwise. This is applied on every call, even when the footer is already attached.
     */
    private void addFooter() {
        if (null != foot) {
            final Adapter adapter = getAdapter();
            if (null == adapter || (adapter.getItemCount() == 0)) {
                foot.setVisibility(View.GONE);
            } else {
                foot.setVisibility(View.VISIBLE);
            }
            if (!addFooterView) {
                // RecyclerView is in a layout pass, so the add is deferred by 100 ms. The flag is
                // set only when the deferred add runs.
                if (isComputingLayout()) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addFooterView(foot);
                            addFooterView = true;
                        }
                    }, 100);
                } else {
                    addFooterView(foot);
                    addFooterView = true;
                }
            }
        }
    }

    private void removeloadMoreFooterView() {
        if (addFooterView) {
            // Removal happens 50 ms later, of the footer attached now. The flag is cleared at once,
            // so a footer added meanwhile is attached, and is then kept.
            final View attached = foot;
            addFooterView = false;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: enableAutoLoadMore calls disableAutoLoadMore, which clears the flag
                    // and schedules this check for the old footer. It then inflates a new foot,
                    // and addFooter sets the flag again. After 50 ms attached differs from foot,
                    // so only the old footer is removed.
                    if (attached != foot || !addFooterView) {
                        removeFooterView(attached);
                    }
                }
            }, 50);
        }
    }

    /**
     * Used by showFinishPre. Unlike removeloadPreHeaderView, it clears addHeaderView only inside
     * the delayed runnable. During those 50 ms, addHeader treats the header as attached and does
     * not add it again.
     */
    private void removeloadMoreHeaderView() {
        if (addHeaderView) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeHeaderView(head);
                    addHeaderView = false;
                }
            }, 50);
        }
    }

    //add the header view
    private void addHeader() {
        // Same visibility and attach rules as addFooter, but a deferred add waits 50 ms instead of
        // 100.
        if (null != head) {
            final Adapter adapter = getAdapter();
            if (null == adapter || (adapter.getItemCount() == 0)) {
                head.setVisibility(View.GONE);
            } else {
                head.setVisibility(View.VISIBLE);
            }
            if (!addHeaderView) {
                if (isComputingLayout()) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addHeaderView(head);
                            addHeaderView = true;
                        }
                    }, 50);
                } else {
                    addHeaderView(head);
                    addHeaderView = true;
                }
            }
        }
    }

    //to enable the auto load of previous data
    public void enableAutoLoadPre(Context context, final LoadPreListener listener) {
        // 检查是否需要先关闭
        disableAutoLoadPre();
        autoLoadPre = true;

        //监听赋值
        loadPreListener = listener;

        //header 布局加载
        head = (TBLoadMoreFooterView) LayoutInflater.from(context).inflate(R.layout.tp_widget_loading_footer, null);
        //布局可见性
        head.setVisibility(View.GONE);
        // Same container id as the footer, since both views come from one layout.
        btHeader = (ViewGroup) head.findViewById(R.id.tblist_load_more_container);
        btHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only shows the loading state and arms the timeout. LoadPreListener has no
                // method to call.
                if ((v.getId() == R.id.tblist_load_more_container) && (listener != null) && btHeader.isClickable()) {
                    loadPreOnLoading();
                    EventTracker.trackEvent("refreshView", "tapBottomRetryBefore", null);
                }
            }
        });
        this.loadPreListener = listener;
        addHeader();
        // Replaces any earlier instance, so only one load-previous scroll listener stays
        // registered.
        removeOnScrollListener(onLoadPreScrollListener);
        onLoadPreScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle lifts the header end's pause, just as for the footer.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pauseLoadPre = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (autoLoadPre && hasPre) {
                    LayoutManager layoutManager = getLayoutManager();
                    int firstVisibleItem = -10;
                    int lastVisibleItem = 0;
                    int totalItemCount = 0;
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        totalItemCount = getAdapter().getItemCount();
                    } else if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                        lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                        totalItemCount = getAdapter().getItemCount();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
                        int[] firstPositions = manager.findFirstVisibleItemPositions(null);
                        int[] lastPositions = manager.findLastVisibleItemPositions(null);
                        if (null != firstPositions && firstPositions.length > 0) {
                            firstVisibleItem = firstPositions[0];
                        }
                        if (null != lastPositions && lastPositions.length > 0) {
                            lastVisibleItem = lastPositions[0];
                        } else {
                            lastVisibleItem = 0;
                        }
                        totalItemCount = getAdapter().getItemCount();
                    } else {
                        return;
                    }
                    String show = "onScrolled: first is : " + firstVisibleItem + " last is : " + lastVisibleItem + " total is : " + totalItemCount;
                    // Fires on an upward scroll (dy below 0) while getScrollY() is 0, the listener
                    // exists, the end is not paused and the view is visible. Pausing afterwards
                    // limits this to one trigger until the scroll goes idle.
                    if ((getScrollY() == 0) && (dy < 0) && listener != null && !pauseLoadPre && getVisibility() == View.VISIBLE) {
                        loadPreOnLoading();
                        EventTracker.trackEvent("refreshView", "autoLoadMorePre", null);
                        pauseLoadPre = true;
                    }
                }
            }
        };
        addOnScrollListener(onLoadPreScrollListener);
    }

    //to disable the auto load of previous data
    public void disableAutoLoadPre() {
        // The header detaches 50 ms later through removeloadPreHeaderView, which clears the flag
        // at once.
        autoLoadPre = false;
        loadPreListener = null;
        removeloadPreHeaderView();
        removeOnScrollListener(onLoadPreScrollListener);
    }

    //to hide the load pre header
    public void loadPreHideFooter() {
        if (head != null) {
            head.setVisibility(View.GONE);
        }
    }

    //to tell success with more previous data
    public void loadPreOnSuccessWithMore() {
        mainHandler.removeMessages(MSG_LOAD_PRE_LOADING_TIME_OUT);
        if (getItemCount() == 0) {
            removeloadPreHeaderView();
            return;
        }
        pauseLoadPre = false;
        // If the header is attached by this call, showFinishPre(false) then switches it to the
        // over state and schedules its removal 50 ms later. hasPre stays true, so upward scrolls
        // keep triggering.
        addHeader();
        showFinishPre(false);
        hasPre = true;
    }

    //To set the flag value for the pre header
    public void setHasPre(boolean hasPre) {
        // Also unpauses, so the next upward scroll at the top can start a load.
        this.hasPre = hasPre;
        pauseLoadPre = false;
    }

    //to tell load pre failed
    public void loadPreOnFail() {
        mainHandler.removeMessages(MSG_LOAD_PRE_LOADING_TIME_OUT);
        if (getItemCount() == 0) {
            removeloadPreHeaderView();
            return;
        }
        // Stays paused until a scroll goes idle or setHasPre or a success call clears it.
        pauseLoadPre = true;
        if (hasPre) {
            addHeader();
            showGetPreFail();
        } else {
            head.setVisibility(View.GONE);
        }
    }

    //to tell with success and without more
    public void loadPreOnSuccessWithOutMore() {
        loadPreOnSuccessWithOutMore(true);
    }

    //to tell with success and without more
    private void loadPreOnSuccessWithOutMore(final boolean showOver) {
        mainHandler.removeMessages(MSG_LOAD_PRE_LOADING_TIME_OUT);
        if (getItemCount() == 0) {
            removeloadPreHeaderView();
            return;
        }
        // hasPre false stops the upward-scroll trigger, though the pause is lifted.
        pauseLoadPre = false;
        hasPre = false;
        // Posted like the footer version. With showOver true, the header stays attached in its
        // over state, and any Throwable is swallowed.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    boolean over = showOver && !shortThanOneScreen();
                    showFinishPre(over);
                }catch(Throwable e){}

            }
        });
    }

    //to load data when showing the loading pomp
    private void loadPreOnLoading() {
        // The timeout is armed before the empty check, so it is pending even when the header is
        // removed. Ten seconds later the handler shows the failed state, unless a success or fail
        // call has removed the message first.
        mainHandler.sendEmptyMessageDelayed(MSG_LOAD_PRE_LOADING_TIME_OUT, 10 * 1000);
        if (getItemCount() == 0) {
            removeloadPreHeaderView();
            return;
        }
        addHeader();
        showGetPreLoading();
    }

    //to remove the pre header
    private void removeloadPreHeaderView() {
        if (addHeaderView) {
            final View attached = head;
            addHeaderView = false;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Same rule as the footer removal: a header replaced by enableAutoLoadPre is
                    // removed, and the current one is kept if it was re-added meanwhile.
                    if (attached != head || !addHeaderView) {
                        removeHeaderView(attached);
                    }
                }
            }, 50);
        }
    }

    private void showGetPreLoading() {
        if (null != btHeader) {
            btHeader.setClickable(true);
            head.setVisibility(View.VISIBLE);
            head.changeToState(TBBaseLoadMoreFooter.LoadMoreState.LOADING);
        }
    }

    //To load data when showing the loading pomp
    private void loadMoreOnLoading() {
        // Each call queues another timeout message. The success and fail calls use removeMessages,
        // which drops every queued copy at once.
        mainHandler.sendEmptyMessageDelayed(MSG_LOAD_MORE_LOADING_TIME_OUT, 10 * 1000);
        if (getItemCount() == 0) {
            removeloadMoreFooterView();
            return;
        }
        addFooter();
        showGetMoreLoading();
    }

    private void showGetMoreLoading() {
        if (null != btFooter) {
            // Clickable stays true while loading, so another tap restarts loading and calls the
            // listener again.
            btFooter.setClickable(true);
            foot.setVisibility(View.VISIBLE);
            foot.changeToState(TBBaseLoadMoreFooter.LoadMoreState.LOADING);
        }
    }

    /**
     * Same visible state as showGetMore. This one follows loadMoreOnFail, and showGetMore follows
     * the timeout.
     */
    private void showGetMoreFail() {
        if (null != btFooter) {
            btFooter.setClickable(true);
            foot.setVisibility(View.VISIBLE);
            foot.changeToState(TBBaseLoadMoreFooter.LoadMoreState.LOAD_MORE_FAILED);
        }
    }

    private void showGetPreFail() {
        if (null != btHeader) {
            btHeader.setClickable(true);
            head.setVisibility(View.VISIBLE);
            head.changeToState(TBBaseLoadMoreFooter.LoadMoreState.LOAD_MORE_FAILED);
        }
    }

    private void showGetMore() {
        if (null != btFooter) {
            btFooter.setClickable(true);
            foot.setVisibility(View.VISIBLE);
            foot.changeToState(TBBaseLoadMoreFooter.LoadMoreState.LOAD_MORE_FAILED);
        }
    }

    //To show the get pre pomp
    private void showGetPre() {
        if (null != btHeader) {
            btHeader.setClickable(true);
            head.setVisibility(View.VISIBLE);
            head.changeToState(TBBaseLoadMoreFooter.LoadMoreState.LOAD_MORE_FAILED);
        }
    }

    /**
     * Sets LOAD_MORE_OVER and disables taps. showOver decides whether the footer stays attached or
     * is detached 50 ms later.
     */
    private void showFinish(boolean showOver) {
        if (null != btFooter) {
            foot.changeToState(TBBaseLoadMoreFooter.LoadMoreState.LOAD_MORE_OVER);
            btFooter.setClickable(false);
            if (showOver) {
                addFooter();
            } else {
                removeloadMoreFooterView();
            }
        }
    }

    /**
     * Uses the header-specific over state and removeloadMoreHeaderView, which clears the attach
     * flag only when the delayed removal runs.
     */
    private void showFinishPre(boolean showOver) {
        if (null != btHeader) {
            head.changeToState(TBBaseLoadMoreFooter.LoadMoreState.LOAD_MORE_OVER_HEAD);
            btHeader.setClickable(false);
            if (showOver) {
                addHeader();
            } else {
                removeloadMoreHeaderView();
            }
        }
    }

    /**
     * Wraps whatever foot is now, which is null before enableAutoLoadMore has run.
     */
    public LoadMoreHints.LoadMoreView getLoadMoreFooter() {
        return new LoadMoreHints.LoadMoreView(foot);
    }

    public View getFooterView() {
        return foot;
    }

    /**
     * Returns 0 when no child is laid out.
     */
    public int getFirstVisiblePosition() {
        int firstVisibleItem = 0;
        final LayoutManager layoutManager = getLayoutManager();
        if (0 == layoutManager.getChildCount()) {
            return firstVisibleItem;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            int[] ints = manager.findFirstVisibleItemPositions(null);
            if (null != ints && ints.length > 0) {
                // For staggered grids, the smallest first position across spans is taken: spans
                // [4, 2, 3] give 2. A span with no visible item reports RecyclerView.NO_POSITION
                // (-1), which then becomes the result.
                int min = 0xffff;
                for (int i : ints) {
                    if (i < min) {
                        min = i;
                    }
                }
                firstVisibleItem = min;
            }
        }
        return firstVisibleItem;
    }

    public int getLastVisiblePosition() {
        int lastVisibleItem = 0;
        final LayoutManager layoutManager = getLayoutManager();
        if (0 == layoutManager.getChildCount()) {
            return lastVisibleItem;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            int[] ints = manager.findLastVisibleItemPositions(null);
            if (null != ints && ints.length > 0) {
                // Largest last position across spans, starting from 0: spans [7, 9, 8] give 9. A
                // -1 from an empty span is ignored.
                int max = 0;
                for (int i : ints) {
                    if (i > max) {
                        max = i;
                    }
                }
                lastVisibleItem = max;
            }
        }
        return lastVisibleItem;
    }

    /**
     * 内容是否不足一屏，目前始终返回false
     */
    private boolean shortThanOneScreen() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any Throwable from the superclass is printed, and the event is reported as consumed by
        // returning true.
        try {
            return super.onTouchEvent(ev);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Any Throwable from the superclass layout pass is printed and not rethrown.
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置最底部view的可见性，只接受VISIBLE、GONE、INVISIBLE
     */
    public void setFooterVisibility(int vis) {
        // Other values are ignored. Nothing happens before enableAutoLoadMore has inflated foot.
        if (foot != null && (vis == View.VISIBLE || vis == View.GONE || vis == View.INVISIBLE)) {
            foot.setVisibility(vis);
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        // 横向移动大于纵向移动时不拦截
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen, so they stay comparable even if the
                // list itself moves during the gesture.
                mDownRawX = (int) ev.getRawX();
                mDownRawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getRawX();
                int moveY = (int) ev.getRawY();
                // Example: down at (100, 100), move to (140, 120). Horizontal travel 40 exceeds
                // vertical travel 20, so the move is not intercepted and the superclass does not
                // see it here.
                if (Math.abs(moveX - mDownRawX) > Math.abs(Math.abs(moveY - mDownRawY))) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 启用拖拽加载模式
     *
     * @param enable true启用
     */
    public void enableDragLoadMore(boolean enable) {
        // Only affects the idle-state check in the load-more scroll listener. onScrolled triggers
        // regardless of this flag.
        mEnableDragLoadMore = enable;
    }

    public ArrayList<View> getHeaderViews() {
        // Reads a field by name from this class or a superclass. The returned list is the field's
        // own object, so changes to it change the list the superclass holds.
        Object object = getDeclaredField(this, "mHeaderViews");
        if (null != object && object instanceof ArrayList) {
            return (ArrayList<View>) object;
        }
        return null;
    }

    public ArrayList<View> getFooterViews() {
        Object object = getDeclaredField(this, "mFooterViews");
        if (null != object && object instanceof ArrayList) {
            return (ArrayList<View>) object;
        }
        return null;
    }

    /**
     * Walks from the runtime class up to, but not including, Object, and returns the first field
     * named fieldName, even when its value is null. Any exception during lookup or access moves on
     * to the superclass, and null is returned when no class declares the field.
     */
    public Object getDeclaredField(Object object, String fieldName) {
        Class clazz = object.getClass();
        for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (Exception e) {
                // 未找到时继续在父类中查找
            }
        }
        return null;
    }
}
