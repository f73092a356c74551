/*
 * Robolectric tests for the mall category screens: the all-categories page with its catalogue and
 * content lists, the category detail page opened from a categoryDetail link, its price sort, the
 * mall page, and the detail page after recreation. Each test builds an activity with setup(),
 * which runs it through create, start and resume, then calls settle before it reads anything. It
 * then reads visible text with shownTexts or finds a view with the local find helper. Most
 * assertions compare text lists with containsAll or indexOf, so order matters only where indexOf
 * is compared or the first child is read.
 */
package com.taobao.tphome.mallcategory;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static com.taobao.tphome.host.Views.settle;
import static com.taobao.tphome.host.Views.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TPHMallCategoryActivityTest {

    @Test
    public void allCategoriesShowsEachHouseStateAndItsCategories() {
        Activity activity = Robolectric.buildActivity(TPHMallCategoryActivity.class).setup().get();
        settle(activity);
        List<String> catalogue = shownTexts(activity.findViewById(com.taobao.tphome.R.id.category_catalogue));
        List<String> content = shownTexts(activity.findViewById(com.taobao.tphome.R.id.category_content));
        // containsAll ignores order and extra texts, so more house-state entries or more
        // categories would still pass.
        assertTrue(catalogue.containsAll(Arrays.asList("准备装修", "正在装修", "已经装修")));
        assertTrue(content.containsAll(Arrays.asList("瓷砖", "灯具", "餐桌")));
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void tappingACatalogueEntryScrollsTheContentToItsCategory() {
        Activity activity = Robolectric.buildActivity(TPHMallCategoryActivity.class).setup().get();
        settle(activity);
        View catalogue = activity.findViewById(com.taobao.tphome.R.id.category_catalogue);
        View entry = find(catalogue, "已经装修");
        // The matched text view may not take clicks itself, so the walk climbs parents until it
        // reaches the first ancestor with a click listener.
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        // Forty rounds of 50 ms advance the main looper by 2 seconds in all, with a settle after
        // each step, so a scroll that runs over several frames can finish.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            settle(activity);
        }
        RecyclerView content = find(activity.findViewById(com.taobao.tphome.R.id.category_content), RecyclerView.class);
        // The first child of the content list must now start with the tapped entry's title,
        // meaning that section was scrolled to the top.
        assertEquals("已经装修", shownTexts(content.getChildAt(0)).get(0));
    }

    @Test
    public void categoryDetailShowsTheCategoryOfItsLinkAndItsItems() {
        // categoryId 301 selects the sofa category; 岩板餐桌 must not appear, so items of other
        // categories are not mixed in.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/categoryDetail?categoryId=301"));
        Activity activity = Robolectric.buildActivity(TPHMallCategoryDetailActivity.class, intent).setup().get();
        settle(activity);
        List<String> texts = shownTexts(activity.getWindow().getDecorView());
        assertTrue(texts.containsAll(Arrays.asList("沙发", "三人布艺沙发", "¥2599", "实木罗汉床")));
        assertFalse(texts.contains("岩板餐桌"));
    }

    @Test
    public void sortingACategoryByPriceAsksAgainAndShowsTheDearestFirst() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/categoryDetail?categoryId=301"));
        Activity activity = Robolectric.buildActivity(TPHMallCategoryDetailActivity.class, intent).setup().get();
        settle(activity);
        View decor = activity.getWindow().getDecorView();
        // Before sorting, 三人布艺沙发 comes ahead of 实木罗汉床; after the 价格降序 tap and a settle, the order
        // must be reversed.
        assertTrue(shownTexts(decor).indexOf("三人布艺沙发") < shownTexts(decor).indexOf("实木罗汉床"));
        find(decor, "价格降序").performClick();
        settle(activity);
        assertTrue(shownTexts(decor).indexOf("实木罗汉床") < shownTexts(decor).indexOf("三人布艺沙发"));
    }

    @Test
    public void mallAsASecondPageShowsItsHeadAndTheFirstTabsItems() {
        Activity activity = Robolectric.buildActivity(TPHMallActivity.class).setup().get();
        settle(activity);
        List<String> texts = shownTexts(activity.getWindow().getDecorView());
        assertTrue(texts.containsAll(Arrays.asList("全屋定制季", "推荐", "家具", "推荐·实木餐桌", "¥1299")));
    }

    @Test
    public void recreatingTheCategoryDetailPageKeepsASinglePage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/categoryDetail?categoryId=301"));
        ActivityController<TPHMallCategoryDetailActivity> screen =
                Robolectric.buildActivity(TPHMallCategoryDetailActivity.class, intent).setup();
        settle(screen.get());
        // recreate destroys and rebuilds the activity; a restored fragment plus a newly added one
        // would give two detail fragments, so the count must be exactly 1.
        screen.recreate();
        settle(screen.get());
        int pages = 0;
        for (Fragment page : screen.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof MallCategoryDetailFragment) {
                pages++;
            }
        }
        assertEquals(1, pages);
    }

    /** The first view under root that is of the type, or a text view showing the text. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Object what) {
        // Depth-first preorder: the root is tested before its children, and children in index
        // order, so the first match in tree order wins. A Class argument matches by isInstance;
        // any other value is compared with equals against a TextView's text.
        if (what instanceof Class ? ((Class<?>) what).isInstance(root)
                : root instanceof TextView && what.equals(((TextView) root).getText().toString())) {
            return (T) root;
        }
        // The instanceof check sits in the loop condition, so a leaf view skips the loop and the
        // method falls through to null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
