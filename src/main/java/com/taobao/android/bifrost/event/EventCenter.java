/*
 * Routes events by integer id to subscribers, and each subscriber's thread mode decides where it
 * runs: on the posting thread, the main thread, a single background runner or its own executor
 * task. post queues events per thread and drains them in order. postToSubscribers looks up the
 * id's list, and dispatch applies the filter and picks a poster. Posters hand nodes back through
 * dispatchPending. The subscription map is guarded by this object's lock, while each per-id list
 * is copy-on-write so delivery can iterate it without the lock.
 */
package com.taobao.android.bifrost.event;

import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public class EventCenter {

    public static String TAG = "EventCenter";

    /**
     * Shared by every center built through the no-argument constructor or the registry's default
     * overloads, so their background and async work uses the same executor.
     */
    final static EventCenterConfig DEFAULT_CONFIG = new EventCenterConfig();

    /**
     * Each thread gets its own PostingState, so the posting queue and the isPosting flag are never
     * shared between threads.
     */
    private final ThreadLocal<PostingState> postingState = new ThreadLocal<PostingState>() {
        @Override
        protected PostingState initialValue() {
            return createPostingState();
        }

        protected PostingState createPostingState() {
            return new PostingState();
        }

    };

    // <EventId, Subscription>
    private final Map<Integer, CopyOnWriteArrayList<Subscription>> subscriptionsByEventId;

    private final HandlerPoster mainThreadPoster;
    private final BackgroundPoster backgroundPoster;
    private final AsyncPoster asyncPoster;
    private final ExecutorService executor;

    EventCenter(EventCenterConfig config) {
        subscriptionsByEventId = new HashMap<>();
        // Bound to the main looper and given 10 as maxMillisInLoop, the milliseconds it may spend
        // delivering before it re-posts itself.
        mainThreadPoster = new HandlerPoster(this, Looper.getMainLooper(), 10);
        backgroundPoster = new BackgroundPoster(this);
        asyncPoster = new AsyncPoster(this);
        this.executor = config.executor;
    }

    public EventCenter() {
        this(DEFAULT_CONFIG);
    }

    public void subscribe(int eventId, EventSubscriber subscriber) {
        subscribe(eventId, subscriber, null);
    }

    /**
     * A subscriber already in the id's list, compared by identity, is ignored, so subscribing
     * twice delivers once. A null option means no filter and not sticky.
     */
    public void subscribe(int eventId, EventSubscriber subscriber, SubscribeOption option) {
        if (subscriber == null) return;
        synchronized (this) {
            CopyOnWriteArrayList<Subscription> subscriptions = getSubscriptions(eventId);
            if (subscriptions == null) {
                subscriptions = new CopyOnWriteArrayList<>();
            } else {
                for (Subscription subscription : subscriptions) {
                    if (subscription.getTarget() == subscriber) {
                        return;
                    }
                }
            }
            final EventFilter filter = option == null ? null : option.getFilter();
            final boolean sticky = option != null && option.isSticky();
            subscriptions.add(new Subscription(eventId, subscriber, filter, sticky));
            subscriptionsByEventId.put(eventId, subscriptions);
        }
    }


    /**
     * 注销所有 eventId 相同的订阅者;
     */
    public void unsubscribeAll(int eventId) {
        unsubscribe(eventId, null);
    }


    /**
     * 注销 eventId、subscriber 相同的订阅者;
     */
    public void unsubscribe(int eventId, EventSubscriber subscriber) {
        synchronized (this) {
            List<Subscription> subscriptions = getSubscriptions(eventId);
            if (subscriptions == null || subscriptions.isEmpty()) {
                return;
            }
            // A null subscriber, as unsubscribeAll passes, removes the whole list from the map.
            // Each subscription is also marked inactive, so dispatchPending drops the nodes
            // already queued in a poster.
            if (subscriber == null) {
                subscriptionsByEventId.remove(eventId);
                for (Subscription subscription : subscriptions) {
                    subscription.active = false;
                }
            } else {
                for (int i = 0, size = subscriptions.size(); i < size; i++) {
                    Subscription subscription = subscriptions.get(i);
                    if (subscription.getTarget() == subscriber) {
                        subscription.active = false;
                        // Stepping i and size back after remove keeps the loop on the element that
                        // shifted into slot i. With A,B,A and target A, both copies are removed
                        // and B remains.
                        subscriptions.remove(i);
                        i--;
                        size--;
                    }
                }
            }

        }

    }


    /**
     * 单一参数 Post
     */
    public void post(int eventId) {
        IdEvent event = new IdEvent(eventId);
        post(event, null);
    }


    public void post(Event2 event) {
        post(event, null);
    }

    /**
     * 在当前线程分发事件给订阅者;
     */
    public void post(Event2 event, EventInfo info) {

        if (event == null) return;

        PostingState postState = postingState.get();
        List<Pair<Event2, EventInfo>> eventQueue = postState.eventQueue;
        // The event is queued before the isPosting check. A post made by a subscriber during
        // delivery on the same thread returns at once, and the outer loop delivers it after the
        // current event, in posting order.
        eventQueue.add(new Pair<>(event, info));
        if (postState.isPosting) {
            return;
        }

        // Computed once by the outermost post and used for every event drained in this loop.
        postState.isMainThread = Looper.getMainLooper() == Looper.myLooper();
        postState.isPosting = true;
        if (postState.canceled) {
            throw new EventCenterException("Internal error. Abort state was not reset");
        }

        try {
            while (!eventQueue.isEmpty()) {
                Pair<Event2, EventInfo> objects = eventQueue.remove(0);
                postToSubscribers(objects.first, objects.second, postState);
            }
        } finally {
            // Cleared even when delivery throws, so the next post on this thread drains again;
            // events still queued at that point are delivered with it.
            postState.isPosting = false;
            postState.isMainThread = false;
        }
    }


    /**
     * 根据 eventId 获取数据，并找到它的订阅者;
     */
    private void postToSubscribers(Event2 event, EventInfo info, PostingState postState) {
        final int eventId = event.getEventId();
        CopyOnWriteArrayList<Subscription> subscriptions;
        synchronized (this) {
            // Only the lookup holds the lock. The loop below walks a snapshot of the copy-on-write
            // list, so subscribe and unsubscribe calls made during delivery do not disturb it.
            subscriptions = getSubscriptions(eventId);
        }
        if (subscriptions == null || subscriptions.isEmpty()) {
            return;
        }

        boolean aborted;
        for (Subscription subscription : subscriptions) {
            postState.event = event;
            postState.subscription = subscription;
            try {
                // 分发数据给订阅 eventId 所对应的订阅者;
                dispatch(subscription, event, info, postState.isMainThread);
                // canceled is read after each dispatch and reset in the finally block. When it was
                // set, the remaining subscribers for this event are skipped.
                aborted = postState.canceled;
            } finally {
                postState.event = null;
                postState.subscription = null;
                postState.canceled = false;
            }
            if (aborted) {
                break;
            }
        }
    }


    /**
     * 根据订阅者的 mode 判断，使用 mainThreadPoster/backgroundPoster/asyncPoster 来执行任务
     */
    private void dispatch(final Subscription subscription, final Event2 event, final EventInfo info, boolean isMainThread) {
        final EventSubscriber subscriber = subscription.getTarget();
        if (subscriber == null) return;
        final EventFilter handler = subscription.getHandler();
        if (handler != null) {
            if (!handler.accept(event)) {
                return;
            }
        }
        switch (subscriber.getThreadMode()) {
            case CurrentThread: {
                invokeSubscriber(subscription, event, info);
                break;
            }
            case MainThread: {
                if (isMainThread) {
                    invokeSubscriber(subscription, event, info);
                } else {
                    mainThreadPoster.enqueue(subscription, event, info);
                }
                break;
            }
            // When posted from the main thread, background work goes to the single background
            // runner; a post from any other thread runs the subscriber inline.
            case BackgroundThread: {
                if (isMainThread) {
                    backgroundPoster.enqueue(subscription, event, info);
                } else {
                    invokeSubscriber(subscription, event, info);
                }
                break;
            }

            case AsyncThread: {
                // Async work always takes an executor task, even when it is posted from a
                // background thread.
                asyncPoster.enqueue(subscription, event, info);
                break;
            }

            default:
                break;
        }
    }

    private CopyOnWriteArrayList<Subscription> getSubscriptions(int eventId) {
        return subscriptionsByEventId.get(eventId);
    }


    /**
     * 拿到订阅者，调用订阅者的方法，执行订阅者代码。
     */
    void dispatchPending(EventNode node) {
        Event2 event = node.data;
        final Subscription pendingPost = node.subscription;
        EventInfo info = node.info;

        // The three fields are read into locals first, so nothing after the recycle call depends
        // on the node.
        EventNode.recycle(node);
        if (pendingPost.active) {
            invokeSubscriber(pendingPost, event, info);
        }
    }


    /**
     * 调用订阅者处理事件，出错时通知 info；
     */
    void invokeSubscriber(Subscription pendingPost, Event2 event, EventInfo info) {
        final EventSubscriber subscriber = pendingPost.getTarget();
        if (subscriber == null) return;
        // Any Throwable from the subscriber is logged and reported to info when info was given, so
        // one failing subscriber does not stop delivery to the rest.
        try {
            subscriber.onEvent(event);
        } catch (Throwable e) {
            Log.e(TAG,"Handle event error",e);
            if (info != null) {
                info.onEventException(subscriber);
            }
        }
    }

    ExecutorService getExecutor() {
        return executor;
    }

    static final class PostingState {

        final List<Pair<Event2, EventInfo>> eventQueue = new ArrayList<>();
        boolean isPosting;
        boolean isMainThread;
        Subscription subscription;
        Object event;
        boolean canceled;

    }

}
