/*
 * Exercises EventCenter delivery: subscribers are registered by event id, each with a ThreadMode,
 * and the recorder helper logs the name, the event id and whether delivery ran on the main looper.
 * One test posts through EventCenterRegistry with an activity after the community kit's launcher
 * init, and opens a URL via Nav. That URL is recorded by a NavCapture preprocessor, which is
 * unregistered after each test. The other two tests use named centers to check the order of nested
 * posts, isolation of a throwing subscriber, and main-thread delivery of posts made from a worker
 * thread.
 */
package com.taobao.android.bifrost.event;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.taobao.android.cmykit.Launcher_Init_TBCommunityKit;
import com.taobao.android.nav.Nav;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import com.taobao.tphome.host.NavCapture;

/** The bifrost event bus: delivery by id on the subscriber's thread, in order, and the list's own subscribers. */
@RunWith(RobolectricTestRunner.class)
public class EventCenterTest {

    private final NavCapture capture = new NavCapture();
    /**
     * The same list object as the capture's, so URLs the preprocessor records show up here.
     */
    private final List<String> opened = capture.opened;

    @After
    public void stopCapture() {
        Nav.unregisterPreprocessor(capture);
    }

    private static EventSubscriber<Event2> recorder(final List<String> log, final String name, final ThreadMode mode, final Runnable during) {
        return new EventSubscriber<Event2>() {
            @Override
            public ResultType onEvent(Event2 event) {
                log.add(name + ":" + event.getEventId() + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@bg"));
                if (during != null) {
                    during.run();
                }
                return Result.SUCCESS;
            }

            @Override
            public ThreadMode getThreadMode() {
                return mode;
            }
        };
    }

    /** The card's open_url event reaches the activity's center, whose URL handler the list subscribed, and the page opens. */
    @Test
    public void openUrlEventOpensThePageFromTheActivity() {
        Application app = RuntimeEnvironment.getApplication();
        new Launcher_Init_TBCommunityKit().init(app, new HashMap<String, Object>());
        Nav.registerPreprocessor(capture);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // SubscribeManager.init runs on the activity before the post, so the activity's center has
        // the URL handler that opens the page.
        SubscribeManager.init(activity);
        EventCenterRegistry.post(activity, new OpenUrlEvent2("ihome://m.ihome.com/userhome?userId=7"));
        // idle runs what the post queued on the main looper before opened is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("ihome://m.ihome.com/userhome?userId=7"), opened);
        // an event without a URL opens nothing
        EventCenterRegistry.post(activity, new OpenUrlEvent2(null));
        assertEquals(1, opened.size());
    }

    /** A post made inside a subscriber waits until the current event has reached every subscriber; a failing one stops no other. */
    @Test
    public void nestedPostsKeepOrderAndFailuresStayInside() {
        final EventCenter center = EventCenterRegistry.getInstance("order-test");
        final List<String> log = new ArrayList<>();
        center.subscribe(1, recorder(log, "a", ThreadMode.CurrentThread, new Runnable() {
            @Override
            public void run() {
                center.post(2);
            }
        }));
        center.subscribe(1, recorder(log, "boom", ThreadMode.CurrentThread, new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("subscriber failure");
            }
        }));
        center.subscribe(1, recorder(log, "b", ThreadMode.MainThread, null));
        center.subscribe(2, recorder(log, "c", ThreadMode.CurrentThread, null));
        // a posts event 2 while event 1 is being delivered, yet c:2 comes last, after boom throws
        // and b still runs; every entry is @main because the test thread is the main looper's.
        center.post(1);
        assertEquals(Arrays.asList("a:1@main", "boom:1@main", "b:1@main", "c:2@main"), log);
    }

    /** Posts from a worker reach main-thread subscribers on the main thread; an unsubscribe drops what is still queued. */
    @Test
    public void workerPostsReachMainSubscribersUnlessUnsubscribed() throws Exception {
        final EventCenter center = EventCenterRegistry.getInstance("thread-test");
        final List<String> log = Collections.synchronizedList(new ArrayList<String>());
        EventSubscriber<Event2> main = recorder(log, "main", ThreadMode.MainThread, null);
        EventSubscriber<Event2> gone = recorder(log, "gone", ThreadMode.MainThread, null);
        center.subscribe(5, main);
        center.subscribe(5, gone);
        center.subscribe(5, recorder(log, "here", ThreadMode.CurrentThread, null));
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                center.post(5);
            }
        });
        worker.start();
        worker.join();
        // Right after join, only the CurrentThread subscriber has run, on the worker; the two
        // MainThread deliveries wait in the main looper's queue.
        assertEquals(Collections.singletonList("here:5@bg"), log);
        // Unsubscribing gone before the idle drops its queued delivery, so only main runs when the
        // looper idles.
        center.unsubscribe(5, gone);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("here:5@bg", "main:5@main"), log);
    }
}
