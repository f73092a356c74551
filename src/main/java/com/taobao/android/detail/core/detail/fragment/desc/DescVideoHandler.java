/*
 * Links the video bottom bar holders of a description page to the activity's event dispatcher.
 * addHolder keeps only holders that are BottomBarView instances, stores them by module index and
 * gives each a shared listener. That listener's callbacks track currentIndex, the module whose
 * video is playing, and when a holder finishes they pick the next showing holder. Play, pause and
 * stop events act on the holder at currentIndex, and a refresh event re-adds the current holder or
 * the earliest recorded one. Events arrive on the main thread.
 */
package com.taobao.android.detail.core.detail.fragment.desc;

import android.app.Activity;

import com.taobao.android.detail.kit.view.holder.desc.BaseDescHolder;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.detail.core.event.basic.ActivityResumeEvent;
import com.taobao.android.detail.core.event.basic.DescShowEvent;
import com.taobao.android.detail.core.event.video.VideoCompleteEvent;
import com.taobao.android.detail.core.event.video.VideoEventHelper;
import com.taobao.android.detail.core.event.video.VideoPauseEvent;
import com.taobao.android.detail.core.event.video.VideoPlayEvent;
import com.taobao.android.detail.core.event.video.VideoStateEvent;
import com.taobao.android.detail.core.event.video.VideoStopEvent;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCallback;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventDispatcher;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.support.BottomBarView;
import app.support.EventIdResolver;
import app.support.BottomBarEvent;
import app.support.IndexChangeListener;
import app.support.HolderRefreshEvent;

public class DescVideoHandler implements Event2 {
    private Activity activity;
    /**
     * Holders currently attached, keyed by module index; removeHolder drops entries here, and
     * selectNextHolder chooses only among these keys.
     */
    private HashMap<Integer, BottomBarView> holdersByIndex = new HashMap<>();
    /**
     * Holders keyed by index that removeHolder leaves in place, so play, pause and the hide in
     * onSelected still reach a removed holder; only clearHolders empties it.
     */
    private HashMap<Integer, BottomBarView> registeredHolders = new HashMap<>();
    /**
     * Indexes in the order addHolder received them, minus removed ones; the refresh branch reads
     * its first entry.
     */
    private ArrayList<Integer> indexOrder;

    //开始播放视频的模块index，初始值为-1，处于无视频播放状态
    private int currentIndex = -1;

    public DescVideoHandler(Activity activity) {
        this.activity = activity;
        indexOrder = new ArrayList<Integer>(1);
        // Content events are subscribed here, before register is called, and only when the
        // dispatcher is non-null.
        subscribeEvents();
    }

    /**
     * 注册
     */
    public void register() {
        // Only the activity-resume event is added here; handleEvent has no branch for it, so it
        // falls through to FAILURE.
        EventCenter.getDispatcher(activity).register(EventIdResolver.getEventId(ActivityResumeEvent.class), this);
    }

    public void unregister() {
        EventCenter.getDispatcher(activity).unregister(EventIdResolver.getEventId(ActivityResumeEvent.class), this);
    }

    public void clearHolders() {
        // This drops every subscription, including the one from register; subscribeEvents is only
        // called from the constructor, so the handler gets no further events afterwards.
        unsubscribeEvents();
        holdersByIndex.clear();
        registeredHolders.clear();
    }

    private void subscribeEvents() {
        EventDispatcher eventCenter = EventCenter.getDispatcher(activity);
        if (null != eventCenter) {
            eventCenter.register(EventIdResolver.getEventId(DescShowEvent.class), this);
            eventCenter.register(EventIdResolver.getEventId(BottomBarEvent.class), this);
            eventCenter.register(EventIdResolver.getEventId(VideoPauseEvent.class), this);
            eventCenter.register(EventIdResolver.getEventId(VideoPlayEvent.class), this);
            eventCenter.register(EventIdResolver.getEventId(VideoCompleteEvent.class), this);
            eventCenter.register(EventIdResolver.getEventId(VideoStopEvent.class), this);
            eventCenter.register(EventIdResolver.getEventId(HolderRefreshEvent.class), this);
        }
    }

    private void unsubscribeEvents() {
        EventDispatcher eventCenter = EventCenter.getDispatcher(activity);
        if (null != eventCenter) {
            eventCenter.unregister(EventIdResolver.getEventId(ActivityResumeEvent.class), this);
            eventCenter.unregister(EventIdResolver.getEventId(DescShowEvent.class), this);
            eventCenter.unregister(EventIdResolver.getEventId(BottomBarEvent.class), this);
            eventCenter.unregister(EventIdResolver.getEventId(VideoPauseEvent.class), this);
            eventCenter.unregister(EventIdResolver.getEventId(VideoPlayEvent.class), this);
            eventCenter.unregister(EventIdResolver.getEventId(VideoCompleteEvent.class), this);
            eventCenter.unregister(EventIdResolver.getEventId(VideoStopEvent.class), this);
            eventCenter.unregister(EventIdResolver.getEventId(HolderRefreshEvent.class), this);
        }
    }

    /**
     * 事件处理方法
     */
    @Override
    public EventOutcome handleEvent(Event event) {
        if (EventIdResolver.getEventId(VideoPlayEvent.class) == event.getEventId()) {
            playCurrentHolder();
            return EventResult.SUCCESS;
        } else if (EventIdResolver.getEventId(VideoPauseEvent.class) == event.getEventId()) {
            // Both pause and stop call show() on the current holder.
            pauseCurrentHolder();
            return EventResult.SUCCESS;
        } else if (EventIdResolver.getEventId(VideoStopEvent.class) == event.getEventId()) {
            pauseCurrentHolder();
            return EventResult.SUCCESS;
        } else if (EventIdResolver.getEventId(DescShowEvent.class) == event.getEventId()) {
            // Description-show and bottom-bar events are reported as handled but change nothing.
            return EventResult.SUCCESS;
        } else if (EventIdResolver.getEventId(BottomBarEvent.class) == event.getEventId()) {
            return EventResult.SUCCESS;
        } else if (EventIdResolver.getEventId(HolderRefreshEvent.class) == event.getEventId()) {
            // 重新添加当前holder，无当前holder时添加第一个
            if (holdersByIndex != null && !holdersByIndex.isEmpty()) {
                // Example: holders at 3 and 7 with currentIndex 7 re-adds holder 7; with
                // currentIndex -1 and indexOrder [3, 7], holder 3 is re-added.
                int index = getCurrentIndex();
                if (index != -1 && holdersByIndex.get(index) != null) {
                    addHolder(index, (BaseDescHolder) holdersByIndex.get(index));
                } else if (index == -1) {
                    Integer firstIndex = indexOrder.get(0);
                    if (null != firstIndex) {
                        // If the first recorded index has no entry in holdersByIndex, the null
                        // holder makes addHolder return without change.
                        addHolder(firstIndex.intValue(),
                                  (BaseDescHolder) holdersByIndex.get(firstIndex));
                    }
                }
            }
            return EventResult.SUCCESS;
        }
        return EventResult.FAILURE;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * 播放当前指示器
     */
    private void playCurrentHolder() {
        // With currentIndex -1, or no holder stored for it, the lookup is null and nothing
        // happens.
        BottomBarView holder = registeredHolders.get(getCurrentIndex());
        if (null != holder) {
            holder.reset();
        }
    }

    /**
     * 暂停当前指示器
     */
    private void pauseCurrentHolder() {
        BottomBarView holder = registeredHolders.get(getCurrentIndex());
        if (null != holder) {
            holder.show();
        }
    }

    /**
     * 解析holder
     */
    public BottomBarView asVideoHolder(BaseDescHolder holder) {
        if (null == holder || !(holder instanceof BottomBarView)) {
            return null;
        }
        return (BottomBarView) holder;
    }

    /**
     * 添加指示器
     */
    public void addHolder(int index, BaseDescHolder holder) {
        // Holders of any other type are ignored.
        final BottomBarView baseHolder = asVideoHolder(holder);
        if (baseHolder == null) {
            return;
        }
        indexOrder.add(index);
        baseHolder.setListener(holderListener);
        holdersByIndex.put(index, baseHolder);
        registeredHolders.put(index, baseHolder);
        // When no video is active and this holder is visible, the video state is queried
        // asynchronously, and the callback resets the progress to 0 if the video is not ready.
        if (-1 == getCurrentIndex() && baseHolder.isShowing()) {
            VideoEventHelper.queryVideoState(activity, new EventCallback<VideoStateEvent>() {

                @Override
                public void onEventComplete(VideoStateEvent event, Event2 arg1) {
                        // 如果没准备好，重置指示器进度
                    if (!event.isReady) {
                        baseHolder.setProgress(0);
                    }
                }

                @Override
                public void onEventException(Event2 arg0) {
            }

            });
        } else if (getCurrentIndex() != -1 && getCurrentIndex() == index) {
            baseHolder.show();
        }
    }

    /**
     * 移除指示器
     */
    public void removeHolder(int index, boolean animate, BaseDescHolder holder) {
        final BottomBarView baseHolder = asVideoHolder(holder);
        if (baseHolder == null) {
            return;
        }
        // The cast makes this remove the value index, not the element at position index.
        indexOrder.remove((Integer)index);
        holdersByIndex.remove(index);
        if (getCurrentIndex() != -1) {
            // Expanded only while some video is active.
            baseHolder.setExpanded(true, animate);
        }
    }

    /**
     * A holder counts as playable only if it is showing; its progress restarts at 0, and
     * currentIndex is not changed here.
     */
    private boolean tryPlayHolder(int index) {
        BottomBarView nextHolder = holdersByIndex.get(index);
        if (nextHolder.isShowing()) {
            nextHolder.setProgress(0);
            return true;
        }
        return false;
    }

    // 从index之后开始循环查找可播放的holder，都没有则置为-1
    private void selectNextHolder(int index) {
        if (holdersByIndex == null || holdersByIndex.isEmpty()) {
            return;
        }
        Set<Integer> set = holdersByIndex.keySet();
        Object[] array = set.toArray();
        // The keys are Integers, so they sort in ascending numeric order.
        Arrays.sort(array);
        List<Object> indexList = Arrays.asList(array);
        // If index is not a key, indexOf gives -1, so the first loop scans every key and the
        // second loop does nothing.
        int indexNum = indexList.indexOf(index);
        for (int i = indexNum +1; i < indexList.size(); i++){
            if (tryPlayHolder((Integer)indexList.get(i)))  return;
        }
        for (int i = 0; i < indexNum; i++) {
            if (tryPlayHolder((Integer)indexList.get(i)))  return;
        }
        setCurrentIndex(-1);
    }

    /**
     * Shared by every added holder, this listener is the only place that moves currentIndex away
     * from -1.
     */
    private IndexChangeListener holderListener = new IndexChangeListener() {

        @Override
        public void onSelected(int currentIndex, int indicatorDesc) {
            // When selection moves to another module, the previous current holder is hidden before
            // currentIndex is switched.
            if (getCurrentIndex() != -1 && getCurrentIndex() != currentIndex) {
                registeredHolders.get(getCurrentIndex()).hide();
            }
            setCurrentIndex(currentIndex);
        }

        @Override
        public void onCleared(int currentIndex) {
            setCurrentIndex(-1);
        }

        @Override
        public void onFinished(int currentIndex) {
            selectNextHolder(currentIndex);
        }
    };
}
