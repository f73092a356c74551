/*
 * Opens the more menu for a card through MoreOperateEventHandler with a three-entry event list
 * that has no fourth entry, then closes the menu by its close row. The card view is set as the
 * activity's content before the event is handled. settle runs queued work after the event and
 * again after the click, so the dialog's shown state is current when asserted.
 */
package com.taobao.android.cmykit.event;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.taobao.tphome.host.Views.settle;
import static com.taobao.tphome.host.Views.withText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The more menu of a post card whose event list stops at the author id, without a report URL. */
@RunWith(RobolectricTestRunner.class)
public class MoreOperateEventHandlerTest {

    @Test
    public void closingTheMenuOfACardWithoutAReportUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View card = new View(activity);
        activity.setContentView(card);
        List<Object> data = new ArrayList<>();
        data.add(new JSONObject());
        data.add("post_7");
        data.add("2200000000002");
        new MoreOperateEventHandler().handleEvent(card, "more", data, null, null);
        settle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        View decor = menu.getWindow().getDecorView();
        // Measures the dialog's views at 1080 wide with height at most 1920, then lays them out so
        // they have real sizes before the row is looked up and clicked.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 1080, decor.getMeasuredHeight());
        View row = withText(decor, "关闭");
        assertNotNull(row);
        // The text view itself may carry no click listener, so the loop climbs to the nearest
        // ancestor that has one.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        settle();
        assertFalse(menu.isShowing());
    }
}
