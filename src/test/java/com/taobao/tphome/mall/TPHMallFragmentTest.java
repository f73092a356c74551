/*
 * Tests the mall screen. Its route maps to TPHMallFragment, the categories shown follow the house
 * state saved through GuideHelper, picking another state and category loads that category's items,
 * a style filter narrows them and reaches the feed presenter's request, and tapping an item card
 * opens DetailActivity. The helpers act as a user would: find locates a visible label, click
 * climbs to a clickable ancestor and taps it, and tapInList sends a touch pair to a list; each
 * settles the activity after acting.
 */
package com.taobao.tphome.mall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.homeai.liquid_ext.feeds.LiquidFeedFragment;
import com.taobao.login4android.Login;
import com.taobao.router.core.Router;
import com.taobao.tphome.mall.activity.TPHMallActivity;
import com.taobao.tphome.item_detail.DetailActivity;
import com.taobao.tphome.mall.fragment.TPHMallFragment;
import com.taobao.uikit.feature.view.TRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.support.MainTabRouteRule;
import tb.GuideHelper;

import static com.taobao.tphome.host.Views.settle;
import static com.taobao.tphome.host.Views.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TPHMallFragmentTest {

    @Test
    public void mallRouteShowsTheSavedHouseStatesCategoriesAndFilters() {
        Router.registerRoutes(new MainTabRouteRule());
        assertEquals(TPHMallFragment.class, Router.getFragmentClass(Uri.parse("homeapp://app.example/mall")));
        // The house state is saved before the screen opens, so the categories checked below belong
        // to the after-decoration state, and the last label belongs to another state.
        GuideHelper.saveHouseState("AFTER_DECORATED");

        Activity activity = open();
        List<String> texts = shownTexts(activity.getWindow().getDecorView());
        assertTrue(texts.containsAll(java.util.Arrays.asList("沙发", "餐桌", "风格", "到店")));
        assertFalse(texts.contains("瓷砖"));
    }

    @Test
    public void pickingACategoryOfAnotherStateShowsItsItemsAndAFilterNarrowsThem() {
        GuideHelper.saveHouseState("BEFORE_DECORATE");
        TPHMallActivity activity = open();
        View decor = activity.getWindow().getDecorView();

        // The more-category button opens a panel in which a state tab and then a category are
        // chosen; the choice is also saved as the new house state.
        click(activity, activity.findViewById(com.taobao.tphome.R.id.mall_store_more_category));
        click(activity, find(decor, "正在装修"));
        click(activity, find(decor, "窗帘"));
        List<String> texts = shownTexts(decor);
        assertTrue(texts.containsAll(java.util.Arrays.asList("灯具", "窗帘")));
        assertFalse(texts.contains("瓷砖"));
        assertTrue(texts.containsAll(java.util.Arrays.asList("棉麻遮光窗帘", "¥199", "真丝提花窗帘")));
        assertEquals("DECORATING", GuideHelper.getSavedHouseState());

        click(activity, find(decor, "风格"));
        tapInList(activity, find(decor, "新中式"));
        click(activity, find(decor, "确定"));
        LiquidFeedFragment page = currentPage(activity);
        // The presenter's last request carries the picked category's id and the chosen style in
        // its filter, and the shown items shrink to the matching one.
        assertEquals("202", page.getPresenter().getLastParams().get("categoryId"));
        assertTrue(page.getPresenter().getLastParams().get("filter").contains("decorStyle:chinese"));
        texts = shownTexts(decor);
        assertTrue(texts.contains("真丝提花窗帘"));
        assertFalse(texts.contains("棉麻遮光窗帘"));
    }

    @Test
    public void tappingAnItemCardOpensThatItemsPage() {
        Login.loginWithPassword("homeuser", "home1234");
        GuideHelper.saveHouseState("AFTER_DECORATED");
        TPHMallActivity activity = open();

        click(activity, find(activity.getWindow().getDecorView(), "三人布艺沙发"));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("3011", page.getData().getQueryParameter("itemId"));
        // visible() attaches and shows the window before the page is settled and read.
        Activity item = Robolectric.buildActivity(DetailActivity.class, page).setup().visible().get();
        settle(item);
        assertTrue(shownTexts(item.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("三人布艺沙发", "立即购买")));
    }

    private static TPHMallActivity open() {
        TPHMallActivity activity = Robolectric.buildActivity(TPHMallActivity.class).setup().get();
        settle(activity);
        return activity;
    }

    private static void click(Activity activity, View view) {
        // A label is often not clickable itself, so the loop walks up to the first ancestor that
        // is.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle(activity);
    }

    /** A tap on a row of a list that reports item taps from touches. */
    private static void tapInList(Activity activity, View row) {
        View list = row;
        while (!(list instanceof TRecyclerView)) {
            list = (View) list.getParent();
        }
        int[] rowAt = new int[2];
        int[] listAt = new int[2];
        row.getLocationInWindow(rowAt);
        list.getLocationInWindow(listAt);
        // Window positions minus the list's own give the row's offset inside the list, and half
        // the size aims at its centre: a row 120 px high at window y 640, in a list at y 400, is
        // touched at y 240 + 60 = 300.
        float x = rowAt[0] - listAt[0] + row.getWidth() / 2f;
        float y = rowAt[1] - listAt[1] + row.getHeight() / 2f;
        // A down at time 0 and an up at 50 ms on the same point reads as a short tap.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(activity);
    }

    private static LiquidFeedFragment currentPage(TPHMallActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                // Among the pages under each top fragment, the one with a true user-visible hint
                // is the one on screen; if no page qualifies, the test fails.
                if (child instanceof LiquidFeedFragment && child.getUserVisibleHint()) {
                    return (LiquidFeedFragment) child;
                }
            }
        }
        throw new AssertionError("no page shown");
    }

    private static View find(View view, String text) {
        // Hidden or gone subtrees are skipped, and children are searched last to first, so when a
        // label is drawn twice, the copy drawn on top, such as one in an open panel, is the one
        // found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the text's characters, so styled text also matches a plain
        // string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
