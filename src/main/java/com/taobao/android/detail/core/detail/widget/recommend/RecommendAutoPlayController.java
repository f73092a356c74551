/*
 * Auto-plays the video of one recommendation list item once that video's vertical midpoint lies
 * between the top floating bars and the bottom of the screen. Item appear and disappear callbacks
 * from the DetailListView keep pendingItems, a map from adapter position to a video-bearing
 * DescViewModel. Each view-tree scroll change walks those positions in ascending order. It stops a
 * playing item that has left the band and schedules the first in-band item on the main handler
 * after a short delay. The delayed task asks for the video state through the event system and
 * plays only if the video is ready, the connection is suitable and the optional playback service
 * does not block it. The owner calls onStart and onStop to add and remove the VideoStateEvent
 * subscription, which stops playback, and calls onDestroy to detach everything.
 */
package com.taobao.android.detail.core.detail.widget.recommend;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import com.ali.adapt.api.AliAdaptServiceManager;
import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.detail.widget.listview.DetailListView;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.detail.core.event.video.VideoStateEvent;
import com.taobao.android.detail.core.event.video.VideoEventHelper;
import com.taobao.android.detail.core.model.viewmodel.desc.DescViewModel;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.android.trade.event.EventCallback;
import com.taobao.android.trade.event.EventDispatcher;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.EventSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.support.ScreenUtils;
import app.support.DetailConfig;
import app.support.ConnectionChecker;
import app.support.EventIdResolver;
import app.support.ComponentViewModel;
import app.support.DisplayUtils;
import app.support.VideoPlaybackService;

/**
 * 猜你喜欢视频自动播放功能
 *
 */
public class RecommendAutoPlayController implements EventSubscriber {
    /**
     * Delay in milliseconds before playTask runs. A new choice made inside this window replaces
     * the earlier one, because the callback is removed before it is posted again.
     */
    private final int delayMillis = 50;// 延迟播放
    /**
     * Status bar height plus action bar height, in pixels. A midpoint must lie strictly below this
     * value, for example 60 + 96 = 156.
     */
    private int topOffset;
    /**
     * Screen Y of the list as last read by hasPositionChanged, so that a move of the whole list
     * also counts as a change.
     */
    private int lastScreenY;
    /**
     * Set by scrollDistanceListener and cleared by hasPositionChanged when it reports the change.
     */
    private boolean hasScrolled;
    /**
     * Reused output buffers for getLocationOnScreen, so a scroll callback allocates nothing. Index
     * 1 holds the Y value.
     */
    private final int[] childLocation = new int[2];
    private final int[] screenLocation = new int[2];
    /**
     * Adapter position mapped to the first DescViewModel child that has a video controller. An
     * entry exists only from onItemAppear until onItemDisappear.
     */
    private HashMap<Integer, DescViewModel> pendingItems = new HashMap<>();
    /**
     * Adapter position of the item this controller last started, or -1 when nothing is playing.
     */
    private int playingPosition = -1;
    /**
     * Bound to the main looper, so playTask runs on the UI thread alongside the list callbacks.
     */
    private Handler handler;
    /**
     * A single reusable runnable. schedule overwrites its target, so only the latest choice is
     * played.
     */
    private PendingPlayTask playTask;
    private DetailListView listView;
    private Context context;
    /**
     * Stays null unless DetailConfig.aliAdaptEnabled is set. isPlayBlocked treats null as "not
     * blocked".
     */
    private VideoPlaybackService videoService;

    /**
     * The context must be a DetailCoreActivity because it is cast to one. List listeners are
     * attached at once, but the event subscription waits for onStart.
     */
    public RecommendAutoPlayController(Context context, DetailListView listView) {
        this.listView = listView;
        this.context = context;
        int barHeight = ScreenUtils.getStatusBarHeight(context);
        // The floating area is the action bar plus the status bar. For example, an action bar of
        // 96 and a status bar of 60 give topOffset 156.
        topOffset = ((DetailCoreActivity) context).getActionBarController().getActionBarHeight() + barHeight;// 顶部悬浮区
        handler = new Handler(context.getMainLooper());
        playTask = new PendingPlayTask();
        bindListeners();
    }

    public void onStart() {
        registerEventBus();
    }

    /**
     * Only the event subscription is removed here. Playback and pending tasks are left as they
     * are.
     */
    public void onStop() {
        unregisterEventBus();
    }

    /**
     * Subscriptions and list listeners are removed first, so no callback can add items or
     * reschedule during teardown. stopPlaying must run before pendingItems.clear(), because it
     * looks up the playing item in that map. context is nulled last, so an in-flight state query
     * callback returns early.
     */
    public void onDestroy() {
        unregisterEventBus();
        listView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        listView.setOnItemStateListener(null);
        listView.setOnScrollYDistanceChangeListener(null);
        stopPlaying();

        pendingItems.clear();
        clearItemCallbacks();
        context = null;
    }

    /**
     * 取消ListView中Item设置的回调
     */
    private void clearItemCallbacks() {
        // Without an adapter there are no items whose callbacks need clearing.
        if (listView.getAdapter() == null) {
            return;
        }
        int count = listView.getAdapter().getCount();
        for (int position = 0; position < count; position++) {
            // Assumes every adapter item is a ComponentViewModel. Only children that are
            // DescViewModel with a video controller get their video callback cleared.
            ComponentViewModel item = (ComponentViewModel) listView.getAdapter().getItem(position);
            ArrayList<ComponentViewModel> children = item.getChildren();
            if (children == null || children.isEmpty()) {
                continue;
            }
            for (ComponentViewModel child : children) {
                if (child instanceof DescViewModel) {
                    DescViewModel descViewModel = (DescViewModel) child;
                    if (descViewModel.getVideoController() != null) {
                        descViewModel.setVideoCallback((DescViewModel.VideoCallback) null);
                    }
                }
            }
        }
    }

    private void registerEventBus() {
        // The dispatcher may be null for this context, in which case no subscription is made.
        // unregisterEventBus follows the same rule.
        EventDispatcher eventDispatcher = EventCenter.getEventDispatcher(context);
        if (eventDispatcher != null) {
            eventDispatcher.register(EventIdResolver.getEventId(VideoStateEvent.class), this);
        }
    }

    private void unregisterEventBus() {
        EventDispatcher eventDispatcher = EventCenter.getEventDispatcher(context);
        if (eventDispatcher != null) {
            eventDispatcher.unregister(EventIdResolver.getEventId(VideoStateEvent.class), this);
        }
    }

    private void bindListeners() {
        // The playback service is looked up only when the config flag is on. Otherwise
        // videoService stays null and auto-play is never blocked by it.
        if (DetailConfig.aliAdaptEnabled) {
            videoService = AliAdaptServiceManager.getInstance().findAliAdaptService(VideoPlaybackService.class);
        }
        listView.setOnScrollYDistanceChangeListener(scrollDistanceListener);
        listView.setOnItemStateListener(itemStateListener);
        listView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private DetailListView.OnScrollYDistanceChangeListener scrollDistanceListener = new DetailListView.OnScrollYDistanceChangeListener() {
        @Override
        public void onScrollYDistanceChange(int direction, int distanceY) {
            // Direction 0 is ignored. Any other call where direction differs from distanceY marks
            // a scroll: direction 1 with distanceY 40 sets the flag, while direction 1 with
            // distanceY 1 does not.
            if (direction == 0) {// 滚到顶部
                return;
            }
            if (direction != distanceY) {
                hasScrolled = true;
            }
        }
    };
    private DetailListView.OnItemStateListener itemStateListener = new DetailListView.OnItemStateListener() {
        @Override
        public void onItemAppear(int position) {
            // Takes only the first child with a video controller and returns. If the position is
            // already present, its entry is overwritten. Items without such a child are never
            // tracked.
            ComponentViewModel item = (ComponentViewModel) listView.getAdapter().getItem(position);
            ArrayList<ComponentViewModel> children = item.getChildren();
            if (children != null && !children.isEmpty()) {
                for (ComponentViewModel child : children) {
                    if (child instanceof DescViewModel) {
                        DescViewModel desVM = (DescViewModel) child;
                        if (desVM.getVideoController() != null) {
                            pendingItems.put(position, desVM);
                            return;
                        }
                    }
                }
            }
        }

        @Override
        public void onItemFocused(int position) {

        }

        @Override
        public void onItemUnfocused(int position) {

        }

        @Override
        public void onItemDisappear(int position, boolean isScrollingState) {
            // The entry is dropped even if nothing was playing. If this position was the playing
            // one, its video is stopped when a controller exists, and playingPosition is reset
            // either way.
            DescViewModel removed = pendingItems.remove(position);
            if (getPlayingPosition() == position) {
                if (removed != null && removed.getVideoController() != null) {
                    removed.getVideoController().stop();
                }
                setPlayingPosition(-1);
            }
        }
    };
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkVisibleItems();
        }
    };

    private void checkVisibleItems() {

        if (pendingItems == null || pendingItems.isEmpty()) {
            return;
        }
        // Nothing is re-checked unless the list moved on screen or a scroll distance was reported
        // since the last pass.
        if (!hasPositionChanged()) {
            return;
        }

        // 检查所有item，选择播放目标
        final Object[] keys = pendingItems.keySet().toArray();
        // Integer keys sort in natural order, so the in-band item with the lowest adapter position
        // wins. For keys {7, 3, 5}, position 3 is tested first.
        Arrays.sort(keys);// 对位置排序

        for (Object key : keys) {
            int position = (int) key;
            DescViewModel descVM = pendingItems.get(position);


            // 当前item在可见区
            if (isItemInVisibleArea(position, descVM)) {

                // 已经在播放
                if (getPlayingPosition() == position) {
                    // The chosen item is already playing, so nothing else is touched in this pass.
                    return;
                }
                // 先停止当前视频播放
                if (getPlayingPosition() != -1 && getPlayingPosition() != position) {
                    // The previous video is stopped before the new one is scheduled, so at most
                    // one item plays at a time.
                    DescViewModel playingDesVM = pendingItems.get(playingPosition);
                    if (playingDesVM != null && playingDesVM.getVideoController() != null) {
                        playingDesVM.getVideoController().stop();
                        setPlayingPosition(-1);
                    }
                }

                // The target is stored first, then any pending run is removed and the task is
                // reposted. For two scroll changes 20 ms apart, only the second target plays, 50
                // ms after the second change.
                playTask.schedule(descVM, position);// 预定播放
                handler.removeCallbacks(playTask);
                handler.postDelayed(playTask, delayMillis);
                // Only one item is scheduled per pass. Positions after it are not examined.
                return;
            } else {
                // A playing item that is outside the band is stopped, and the loop goes on to look
                // for another candidate.
                if (getPlayingPosition() == position) {
                    if (descVM.getVideoController() != null) {
                        descVM.getVideoController().stop();
                    }
                    setPlayingPosition(-1);// 从正在播放的位置中移除
                }
            }

        }
    }

    private boolean hasPositionChanged() {
        // Both checks always run. This keeps lastScreenY current and clears hasScrolled even when
        // the other check already reports a change. For example, a list last seen at Y 200 and now
        // at 180 returns true and stores 180.
        listView.getLocationOnScreen(screenLocation);
        boolean changed = false;
        if (lastScreenY != screenLocation[1]) {
            lastScreenY = screenLocation[1];
            changed = true;
        }
        if (hasScrolled) {
            hasScrolled = false;
            changed = true;
        }
        return changed;
    }

    private void setPlayingPosition(int position) {
        playingPosition = position;
    }

    private int getPlayingPosition() {
        return playingPosition;
    }

    // 宽高以及上下偏移，作为自动播放的标准
    private boolean isItemInVisibleArea(int position, DescViewModel descVM) {
        // Converts the adapter position to a child index. getChildAt returns null outside the
        // laid-out children, so an off-screen item is never in the area.
        final int index = position - listView.getFirstVisiblePosition();// 相对当前可见列表
        final View childView = listView.getChildAt(index);// 子控件

        if (childView == null) {
            return false;
        }

        childView.getLocationOnScreen(childLocation);
        final int top = childLocation[1];
        // The controller's height is used when there is one. Otherwise the child's measured height
        // is used.
        int height = childView.getMeasuredHeight();
        if (descVM.getVideoController() != null) {
            height = descVM.getVideoController().getHeight();
        }

        // Example: top 100 and height 400 give a midpoint of 300. With topOffset 156 and a screen
        // height of 1920, 300 - 156 > 0 and 300 - 1920 < 0, so the item qualifies. With top -200
        // the midpoint is 0, which fails the top check.
        if (isTopBelowBar(top, height) && isBottomAboveLimit(top, height)) {
            return true;
        }

        return false;
    }


    /**
     * 中点位于顶部悬浮区的下方
     */
    private boolean isTopBelowBar(int top, int height) {
        // Integer division and a strict comparison: a midpoint exactly on topOffset does not
        // count.
        return top + height / 2 - topOffset > 0;
    }

    /**
     * 中点位于底部界限的上方
     */
    private boolean isBottomAboveLimit(int top, int height) {
        // A midpoint exactly at DisplayUtils.screenHeight does not count either.
        return top + height / 2 - DisplayUtils.screenHeight < 0;
    }


    private class PendingPlayTask implements Runnable {
        /**
         * The state query callback reads these fields when it completes, not when the task was
         * scheduled. A reschedule in between changes which item plays.
         */
        int pendingPosition;
        DescViewModel pendingItem;

        public void schedule(DescViewModel pendingItem, int position) {
            this.pendingItem = pendingItem;
            this.pendingPosition = position;
        }

        @Override
        public void run() {
            // The task can be posted only after schedule, but a run with no stored target simply
            // does nothing.
            if (pendingItem == null) {
                return;
            }
            playVideo();
        }

        private void playVideo() {
            // context is nulled by onDestroy. It is checked again inside the callback because the
            // query may complete later.
            if (context == null) {
                return;
            }
            VideoEventHelper.queryVideoState(context, new EventCallback<VideoStateEvent>() {
                @Override
                public void onEventComplete(VideoStateEvent event, Event2 dispatchInfo) {
                    if (context == null) {
                        return;
                    }
                    // All three conditions must hold: the video reports ready, the connection is
                    // judged suitable, and the playback service does not block. If any one fails,
                    // nothing plays and nothing is retried.
                    if (!event.isReady
                            || !ConnectionChecker.isConnectionSuitable(context)
                            || isPlayBlocked()) {
                        return;
                    }

                    // The position is recorded before play, so that scroll checks and stopPlaying
                    // can find and stop the item.
                    setPlayingPosition(pendingPosition);// 记录正在播放的位置
                    if (pendingItem.getVideoController() != null) {
                        pendingItem.getVideoController().play();
                    }
                }

                // A failed state query leaves nothing playing.
                @Override
                public void onEventException(Event2 failDispatchInfo) {
                }
            });
        }
    }

    private boolean isPlayBlocked() {
        if (videoService == null) {
            return false;
        }
        return videoService.shouldBlockAutoPlay();
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // Any VideoStateEvent delivered to this subscriber stops playback and reports success.
        // Other event ids get null.
        if (event.getEventId() == EventIdResolver.getEventId(VideoStateEvent.class)) {
            stopPlaying();
            return EventResult.SUCCESS;
        }
        return null;
    }

    @Override
    public ThreadMode getThreadMode() {
        // Delivery on the main thread keeps stopPlaying on the same thread as the handler and the
        // list callbacks.
        return ThreadMode.MainThread;
    }

    private void stopPlaying() {
        // The pending task is removed first, so a scheduled play cannot start after the stop. The
        // playing item is then looked up in pendingItems and stopped.
        handler.removeCallbacks(playTask);// 移除任务
        if (getPlayingPosition() != -1) {
            DescViewModel viewModel = pendingItems.get(getPlayingPosition());
            if (viewModel != null) {
                if (viewModel.getVideoController() != null) {
                    viewModel.getVideoController().stop();
                }
                setPlayingPosition(-1);
            }
        }
    }
}
