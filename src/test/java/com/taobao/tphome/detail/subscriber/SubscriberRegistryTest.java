/*
 * Checks that SubscriberRegistry.registerSubscribers hooks a detail page into EventCenter, so that
 * a GoBackEvent posted for that activity finishes it.
 */
package com.taobao.tphome.detail.subscriber;

import android.os.Looper;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.open.DetailOpenContext;
import com.taobao.android.trade.event.EventCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.support.GoBackEvent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubscriberRegistryTest {

    @Test
    public void registeredGoBackClosesThePage() {
        DetailCoreActivity activity = Robolectric.buildActivity(DetailCoreActivity.class).setup().get();
        // The DetailOpenContext wraps the same activity that the event is later posted to.
        SubscriberRegistry.registerSubscribers(new DetailOpenContext(activity), activity);

        // go back: the page closes, as nothing else handles the action
        EventCenter.post(activity, new GoBackEvent());
        // Idling the main looper lets any handling queued by the post run before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
