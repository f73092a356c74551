/*
 * A Robolectric test that WXAliDetailModel.postEventWithEventName maps "open_rate" to a
 * RateKeywordEvent on the event bus of the activity behind its WXSDKInstance, and that
 * "open_share" posts nothing there. The module reaches the page through mWXSDKInstance, which the
 * test sets by hand before any call.
 */
package com.taobao.android.detail.kit.view.wxcomponent;

import android.app.Activity;

import com.taobao.android.detail.sdk.event.EventResult;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.support.RateKeywordEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The detail Weex module: a page's "open_rate" posts the rates event on its page's bus; other names do nothing. */
@RunWith(RobolectricTestRunner.class)
public class WXAliDetailModelTest {

    @Test
    public void openRatePostsTheRatesEventOnThePagesBus() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Event> posted = new ArrayList<>();
        // Every event with id 20501 is kept, so the list shows both whether something was posted
        // and what it was.
        EventCenter.from(page).register(20501, new Event2() {
            @Override
            public EventOutcome handleEvent(Event event) {
                posted.add(event);
                return EventResult.SUCCESS;
            }

            @Override
            public ThreadMode getThreadMode() {
                return ThreadMode.MainThread;
            }
        });
        WXAliDetailModel module = new WXAliDetailModel();
        module.mWXSDKInstance = new WXSDKInstance(page);

        // An unhandled name with null params posts no 20501 event; this is checked first so that
        // the later count of one belongs to open_rate alone.
        module.postEventWithEventName("open_share", null);
        assertEquals(0, posted.size());
        module.postEventWithEventName("open_rate", null);
        assertEquals(1, posted.size());
        // The event posted under id 20501 is a RateKeywordEvent.
        assertTrue(posted.get(0) instanceof RateKeywordEvent);
    }
}
