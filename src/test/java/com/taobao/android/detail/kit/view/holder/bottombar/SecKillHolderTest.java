/*
 * Builds a seckill holder with no model, sets its view as the content and keeps a reference to the
 * button. Nav navigations are captured for the length of each test. The first test rebinds with
 * start times relative to now, taps the button, then feeds a result code through the seckill SDK's
 * callback. The second posts a seckill event and checks for the sign-in navigation.
 */
package com.taobao.android.detail.kit.view.holder.bottombar;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.android.detail.sdk.event.EventResult;
import com.taobao.android.detail.sdk.event.params.TradeParams;
import com.taobao.android.nav.Nav;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.sdk.seckill.Seckill;
import com.taobao.tphome.host.NavCapture;
import com.taobao.tphome.host.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.support.SecKillEvent;
import app.support.SecKillViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The seckill button of the bottom bar: its state from the sale's times, its tap, the seckill SDK's
 * result codes, and the qualification refresh that first asks a signed-out user to sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class SecKillHolderTest {

    /**
     * Collects the URLs Nav is asked to open. It is registered in setUp and removed in tearDown so
     * it stays registered only for one test.
     */
    private final NavCapture capture = new NavCapture();
    private Activity activity;
    private SecKillHolder holder;
    private TextView button;

    @Before
    public void setUp() {
        Nav.registerPreprocessor(capture);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        holder = new SecKillHolder(activity);
        activity.setContentView(holder.createView(null));
        button = (TextView) activity.findViewById(R.id.tb_sec_kill);
    }

    @After
    public void tearDown() {
        Nav.unregisterPreprocessor(capture);
    }

    /**
     * startsIn is added to the current time, so the sale start moves with the clock; endTime is
     * stored as given.
     */
    private void bind(long startsIn, long endTime) {
        SecKillViewModel model = new SecKillViewModel();
        model.startTime = System.currentTimeMillis() + startsIn;
        model.endTime = endTime;
        holder.bindData(model);
    }

    @Test
    public void theButtonFollowsTheSaleTimesAndTheSdksCodes() {
        // With the start an hour away, the button shows its upcoming text and is disabled.
        bind(60 * 60 * 1000L, 1);
        assertEquals("即将开始", button.getText().toString());
        assertFalse(button.isEnabled());

        // With the start ten minutes away, the refresh text shows and the button is enabled. Only
        // the distance to the start changed between the two binds.
        bind(10 * 60 * 1000L, 1);
        assertEquals("刷新抢宝", button.getText().toString());
        assertTrue(button.isEnabled());

        final List<Integer> posted = new ArrayList<>();
        // A main-thread handler for event 20605 records the id, showing that the tap posts exactly
        // that event once.
        EventCenter.from(activity).register(20605, new Event2() {
            @Override
            public EventOutcome handleEvent(Event event) {
                posted.add(event.getEventId());
                return EventResult.SUCCESS;
            }

            @Override
            public ThreadMode getThreadMode() {
                return ThreadMode.MainThread;
            }
        });
        button.performClick();
        assertEquals("[20605]", posted.toString());

        // the seckill SDK reports that the goods are sold out
        Seckill.getInstance().getApplicationInfoCallback().handleMessage(-2);
        // The callback's result reaches the button only after the main looper runs, so the looper
        // is idled before the button is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("宝贝已秒完", button.getText().toString());
        assertFalse(button.isEnabled());

        // The same start with endTime 0 instead of 1 switches the button to its ended text.
        bind(10 * 60 * 1000L, 0);
        assertEquals("秒杀结束", button.getText().toString());
    }

    @Test
    public void aSignedOutRefreshAsksForTheSignIn() {
        TradeParams.Builder builder = new TradeParams.Builder();
        builder.bizType = "seckill";
        builder.tradeId = "3001";
        builder.startTime = 1700000000L;
        // The event carries trade params for a seckill trade. With no user signed in, handling it
        // opens one navigation whose URL holds a login path.
        EventCenter.from(activity).post(new SecKillEvent(new TradeParams(builder)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, capture.opened.size());
        assertTrue(capture.opened.get(0), capture.opened.get(0).contains("/login"));
        Views.settle();
    }
}
