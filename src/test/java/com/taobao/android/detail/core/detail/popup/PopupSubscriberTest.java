/*
 * Builds a DetailCoreActivity and registers a PopupSubscriber for OpenPopupEvent on the activity's
 * EventCenter, plus a "coupon" PopupHandler in OpenRegistry. The tests post open and close events
 * and answer the handler's load callbacks to check the sheet shown as a PopupWindow. An open event
 * whose popType has a handler calls loadContent. onLoaded shows the content and onFailed shows a
 * retry control. A close event dismisses the sheet and calls onPopupDismissed. A third test
 * registers ToastEventHandler and checks both toast outcomes.
 */
package com.taobao.android.detail.core.detail.popup;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.open.ComponentConfig;
import com.taobao.android.detail.core.open.OpenRegistry;
import com.taobao.android.detail.datasdk.model.datamodel.template.ActionModel;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.support.ClosePopupEvent;
import app.support.EventIdResolver;
import app.support.OpenPopupEvent;
import app.support.PopupSubscriber;
import app.support.ToastEvent;
import app.support.ToastEventHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail page's bottom sheet, opened by popType through PopupSubscriber, and its toasts through ToastEventHandler. */
@RunWith(RobolectricTestRunner.class)
public class PopupSubscriberTest {

    @Test
    public void popupOpensByTypeRetriesAfterAFailureAndClosesOnTheCloseEvent() {
        DetailCoreActivity activity = Robolectric.buildActivity(DetailCoreActivity.class).setup().get();
        // Registering under the id resolved from OpenPopupEvent's class routes every posted
        // OpenPopupEvent to this subscriber.
        EventCenter.from(activity).register(EventIdResolver.getEventId(OpenPopupEvent.class), new PopupSubscriber(activity));
        final List<String> calls = new ArrayList<>();
        OpenRegistry.getInstance(activity).registerPopupHandler("coupon", new PopupHandler() {
            @Override
            public void loadContent(HashMap<String, Object> params, final PopupLoadCallback callback) {
                // The handler receives the posted action under "src_data", and sellerId is read
                // from the action's params.
                ActionModel action = (ActionModel) params.get("src_data");
                calls.add("load " + action.params.getString("sellerId"));
                // The first load fails and later ones succeed. Both answers are posted to the main
                // looper, so they arrive after loadContent returns, as a real load would.
                if (calls.size() == 1) {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onFailed(null));
                    return;
                }
                final TextView content = new TextView(activity);
                content.setText("店铺优惠券 满300减30");
                new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(new PopupComponent() {
                    @Override
                    public ComponentConfig getConfig() {
                        return null;
                    }

                    @Override
                    public View getView() {
                        return content;
                    }
                }));
            }

            @Override
            public void onPopupDismissed() {
                calls.add("dismissed");
            }
        });

        // No handler is registered for popType "other", so no load may start.
        EventCenter.post(activity, new OpenPopupEvent(action("{\"popType\":\"other\"}"), null, null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, calls.size());

        EventCenter.post(activity, new OpenPopupEvent(action("{\"popType\":\"coupon\",\"sellerId\":\"5001\",\"css\":{\"height\":0.5}}"), null, null, null));
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        // After the failed first load the sheet stays open and shows a retry control, found by its
        // text.
        View retry = Views.withText(popup.getContentView(), "重新加载");
        assertNotNull(retry);

        retry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Retry runs loadContent again with the same action, so seller 5001 is loaded twice, and
        // the second load's content is shown.
        assertEquals("[load 5001, load 5001]", calls.toString());
        assertTrue(Views.shownTexts(popup.getContentView()).contains("店铺优惠券 满300减30"));

        EventCenter.post(activity, new ClosePopupEvent(null, null, null, null));
        // Idles 300 ms before checking that the sheet is gone and that onPopupDismissed was the
        // third recorded call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(popup.isShowing());
        assertEquals("dismissed", calls.get(2));
    }

    /**
     * A sheet closed while its content loads stays closed when that load fails later, even after
     * another sheet has opened meanwhile.
     */
    @Test
    public void aSheetClosedWhileLoadingStaysClosedWhenItsLoadFailsAfterAnotherOpens() {
        DetailCoreActivity activity = Robolectric.buildActivity(DetailCoreActivity.class).setup().get();
        EventCenter.from(activity).register(EventIdResolver.getEventId(OpenPopupEvent.class), new PopupSubscriber(activity));
        final List<PopupLoadCallback> loads = new ArrayList<>();
        OpenRegistry.getInstance(activity).registerPopupHandler("coupon", new PopupHandler() {
            @Override
            public void loadContent(HashMap<String, Object> params, PopupLoadCallback callback) {
                // Keeps each callback without answering, so the test decides when and how each
                // load ends.
                loads.add(callback);
            }

            @Override
            public void onPopupDismissed() {
            }
        });

        EventCenter.post(activity, new OpenPopupEvent(action("{\"popType\":\"coupon\",\"sellerId\":\"5001\"}"), null, null, null));
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EventCenter.post(activity, new ClosePopupEvent(null, null, null, null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(first.isShowing());

        // A second sheet opens while the first load is still pending, leaving two unanswered
        // loads.
        EventCenter.post(activity, new OpenPopupEvent(action("{\"popType\":\"coupon\",\"sellerId\":\"5002\"}"), null, null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, loads.size());
        // Failing the first sheet's stale load must leave that closed sheet closed, even though a
        // newer sheet is open.
        loads.get(0).onFailed(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
    }

    @Test
    public void toastsShowTheirTextAsSystemToastOrOverThePage() {
        DetailCoreActivity activity = Robolectric.buildActivity(DetailCoreActivity.class).setup().get();
        // The ToastEvent built with nulls only supplies the event id to register the handler
        // under.
        EventCenter.from(activity).register(new ToastEvent(null, null, false).getEventId(), new ToastEventHandler(activity));

        // With "2" as its second argument, the text is expected in a system Toast.
        EventCenter.post(activity, new ToastEvent("已加入购物车", "2", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.shownTexts(ShadowToast.getLatestToast().getView()).contains("已加入购物车"));

        // With a null second argument, the text is expected in a PopupWindow over the page, which
        // must be hidden after 2000 ms.
        EventCenter.post(activity, new ToastEvent("领取成功", null, false));
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(Views.shownTexts(popup.getContentView()).contains("领取成功"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(popup.isShowing());
    }

    /**
     * Wraps the params JSON in an action of type "openPopupWindow" and builds the ActionModel from
     * it.
     */
    private static ActionModel action(String params) {
        return new ActionModel(JSON.parseObject("{\"type\":\"openPopupWindow\",\"params\":" + params + "}"));
    }
}
