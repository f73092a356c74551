/*
 * Builds a BottomBarView in a FrameLayout whose panel is a fake SkuView. The fake logs "buy",
 * "cart", "finish" or "action" for each step it is asked to take. Each test binds BottomBarModel
 * styles in turn and taps the same confirm button. The first test rebinds one model object with a
 * new style and expects the tap to switch from cart to the restock action. The second test checks
 * that after a buy style with buying disabled, the out-of-stock tip still takes a real touch.
 */
package com.taobao.tao.sku.view.bottombar;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.tao.sku.entity.dto.LargeImageDTO;
import com.taobao.tao.sku.entity.dto.NotifyActionModel;
import com.taobao.tao.sku.view.SkuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tb.BottomBarModel;
import tb.BottomBarPresenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The bar's style decides what a tap on its confirm button does: add to cart, or remind of restock when out of stock. */
@RunWith(RobolectricTestRunner.class)
public class BottomBarViewTest {

    @Test
    public void theConfirmTapFollowsTheStyle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        FrameLayout parent = new FrameLayout(activity);
        BottomBarView bar = bar(parent, results);
        // Looked up once and reused after every bind, so the same view must take on each style's
        // behaviour.
        View confirm = parent.findViewById(R.id.sku_bottombar_confirm);

        BottomBarModel model = new BottomBarModel();
        model.bottomBarStyle = "bottombar_style_confirm_addcart";
        model.cartEnabled = true;
        bar.bindModel(model);
        // With confirm_addcart and cartEnabled true, the label is "确定" and a tap logs "cart".
        assertEquals("确定", ((TextView) parent.findViewById(R.id.sku_bottom_confirm_text)).getText().toString());
        confirm.performClick();

        // The same model object is changed and bound again. Only the style differs and cartEnabled
        // stays true, yet the tap now logs "action" and the out-of-stock view shows.
        model.bottomBarStyle = "bottombar_style_out_of_stock_tip";
        bar.bindModel(model);
        assertEquals(View.VISIBLE, parent.findViewById(R.id.sku_bottom_confirm_out_of_stock).getVisibility());
        confirm.performClick();
        assertEquals(Arrays.asList("cart", "action"), results);
    }

    @Test
    public void theRestockTipCanBeTappedAfterADisabledBuyBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        BottomBarView bar = bar(parent, results);
        View confirm = parent.findViewById(R.id.sku_bottombar_confirm);

        BottomBarModel model = new BottomBarModel();
        model.bottomBarStyle = "bottombar_style_confirm_buy";
        // Buying is disabled under the first style. Rebinding to the out-of-stock tip checks that
        // this disabled state does not carry over and block the tip.
        model.buyEnabled = false;
        bar.bindModel(model);
        model.bottomBarStyle = "bottombar_style_out_of_stock_tip";
        bar.bindModel(model);
        // Runs any main-thread work queued by the two binds before the touch is sent.
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // A real down-and-up touch sequence is used rather than performClick. performClick calls
        // the listener even on a disabled view, while dispatched touches only produce a click on
        // an enabled, clickable view.
        confirm.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        confirm.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // On ACTION_UP, View posts the click instead of running it at once, so the looper must run
        // before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("action"), results);
    }

    /** A bar in the parent whose panel writes each step it is asked for into the list. */
    private static BottomBarView bar(FrameLayout parent, final List<String> results) {
        // Only the navigation steps write to the list. viewLargeImage, setArea and naviToRecommend
        // do nothing.
        SkuView panel = new SkuView() {
            public void viewLargeImage(LargeImageDTO largeImageDTO) { }
            public void naviToBuy() { results.add("buy"); }
            public void naviToCart() { results.add("cart"); }
            public void finishSku() { results.add("finish"); }
            public void setArea(String name) { }
            public void naviToRecommend() { }
            public void onAction(NotifyActionModel actionModel) { results.add("action"); }
        };
        BottomBarView bar = new BottomBarView(parent.getContext(), parent);
        bar.setCallback(panel);
        // The bar gets the panel both as its callback and through a presenter built with the same
        // panel and null. A log entry may therefore arrive by either path.
        bar.setPresenter(new BottomBarPresenter(bar, panel, null));
        return bar;
    }
}
