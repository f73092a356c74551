/*
 * Exercises the search page end to end: links with and without a keyword, result tabs and paging,
 * card taps, and the entry panel with hot words and history. It also covers suggestions while
 * typing, failure and retry, the empty state, and the filter, sort, price and tag controls. Each
 * test resets the SearchManager and SearchHistory singletons first and destroys its activity
 * afterwards. settle() advances the main looper and also sleeps in real time, in turns, because
 * replies come back from other threads. Views are found by resource name and texts are read
 * depth-first, so asserted orders follow view-tree order.
 */
package com.taobao.tphome.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.tphome.search.search.SearchException;
import com.taobao.tphome.search.search.SearchManager;
import com.taobao.tphome.search.view.SearchNormalStyleSpan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.support.SearchHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TpHomeSearchActivityTest {
    private ActivityController<TpHomeSearchActivity> controller;
    private Activity activity;

    @Before
    public void clearHistory() {
        // Both singletons outlive a test, so without this reset one test's searches would appear
        // in the next test's history.
        SearchManager.getInstance().reset();
        SearchHistory.getInstance().clearHistory();
        // the app's launch tasks (card engine among them) finish first, as before a user's tap
        settle();
    }

    @After
    public void close() {
        // Guards the tests that never call open().
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void open(String url) {
        controller = Robolectric.buildActivity(TpHomeSearchActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        activity = controller.setup().get();
        settle();
    }

    private void settle() {
        // the app's threads answer too, so real time passes as well as the looper's
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private View view(String idName) {
        // getIdentifier returns 0 for an unknown name, so a renamed id shows up as a failed lookup
        // in the calling test.
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    /** Shown texts under a view, in order. */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // A hidden view drops its whole subtree, and text views with empty text are skipped.
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    private static TextView find(View root, String text) {
        // contentEquals compares against the CharSequence itself, so styled suggestion text still
        // matches. isShown requires every ancestor to be visible. The search is depth-first and
        // the first match wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void click(String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        // Walks up to the nearest clickable ancestor, so the text passed in must sit under one.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    private void assertShown(String text) {
        // results() is read twice: once for the failure message and once for the check.
        assertTrue(results().toString(), results().contains(text));
    }

    private List<String> results() {
        return texts(view("frg_search_result"));
    }

    /** Cards in the shown tab's list (its footer left out). */
    private int cards() {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) view("recyclerview");
        // The footer takes one adapter slot, so an item count of 4 means 3 cards.
        return list.getAdapter().getItemCount() - 1;
    }

    @Test
    public void keywordInTheUrlSearchesAtOnceAndTwoKeywordsGiveTwoLists() {
        // A keyword in the link is also put at the head of the history.
        open("tphome://m.tphome.com/searchHome?keyword=餐桌");
        assertEquals("餐桌", SearchHistory.getInstance().getHistory().get(0).getQuery());
        assertTrue(results().containsAll(java.util.Arrays.asList("商品", "灵感", "进入「餐厅家具馆」页面")));
        assertEquals(3, cards());
        // close() is called mid-test on the first controller. open() then replaces the controller,
        // and @After closes the second page.
        close();
        open("tphome://m.tphome.com/searchHome?keyword=沙发");
        assertShown("查看「沙发」分类");
    }

    @Test
    public void contentTabLoadsTheNextPageThatTheTokenNames() {
        open("tphome://m.tphome.com/searchHome?keyword=沙发");
        // Child 1 of the pager is the second tab. Its list is found by the id of the first
        // recyclerview in the window, because view() alone would return the first tab's list.
        View content = ((ViewGroup) view("result_viewpager")).getChildAt(1);
        // a page of four, then the fifth, above the tab's closing spacer
        assertEquals(java.util.Arrays.asList("北欧客厅的沙发怎么选", "奶油风客厅十个灵感", "布艺沙发清洁小妙招", "小客厅沙发摆放三种思路",
                "新中式沙发背景墙", "没有更多了"), texts(content.findViewById(view("recyclerview").getId())));
    }

    @Test
    public void cardTapOpensItsItemPage() {
        open("tphome://m.tphome.com/searchHome?keyword=沙发");
        click("北欧布艺沙发 三人位");
        android.content.Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("g01", page.getData().getQueryParameter("itemId"));
        assertEquals(com.taobao.tphome.item_detail.DetailActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void entryPanelShowsHotWordsAndHistoryThatClears() {
        open("tphome://m.tphome.com/searchHome");
        assertTrue(texts(view("recommend_lay")).contains("全屋定制"));
        click("全屋定制");
        assertEquals(View.VISIBLE, view("frg_search_result").getVisibility());

        activity.onBackPressed();
        settle();
        assertEquals(View.VISIBLE, view("ll_search_enter").getVisibility());
        assertTrue(texts(view("history_lay")).contains("全屋定制"));
        // a second search replaces the result pages: one filter bar per tab
        click("北欧沙发");
        assertShown("北欧实木单人沙发椅");
        // Two pager children after a second search means the earlier result pages were replaced,
        // not added to.
        assertEquals(2, ((ViewGroup) view("result_viewpager")).getChildCount());
        activity.onBackPressed();
        settle();
        // The delete icon is looked up inside the history section, so a view with the same id
        // elsewhere is not clicked.
        view("history_lay").findViewById(view("iv_delete").getId()).performClick();
        assertEquals(View.GONE, view("history_lay").getVisibility());
        assertTrue(SearchHistory.getInstance().getHistory().isEmpty());
    }

    @Test
    public void historyKeepsTenNewestWithoutRepeats() {
        // Twelve searches keep the ten newest, so the first two words drop out. Searching the
        // sixth word again moves it to the front without duplicating it, giving it, then the last
        // six down to the seventh, then the fifth down to the third.
        for (int i = 0; i < 12; i++) {
            SearchManager.getInstance().startSearch("词" + i);
        }
        SearchManager.getInstance().startSearch("词5");
        List<String> queries = new ArrayList<>();
        for (int i = 0; i < SearchHistory.getInstance().getHistory().size(); i++) {
            queries.add(SearchHistory.getInstance().getHistory().get(i).getQuery());
        }
        assertEquals(java.util.Arrays.asList("词5", "词11", "词10", "词9", "词8", "词7", "词6", "词4", "词3", "词2"), queries);
    }

    @Test
    public void typingShowsHighlightedSuggestionsAndDropsOlderReplies() {
        open("tphome://m.tphome.com/searchHome");
        EditText edit = (EditText) view("tv_edit");
        // Both texts are set before any settle, so the reply for the shorter text may arrive late.
        // The assertion below requires that none of its suggestions are shown.
        edit.setText("餐");
        edit.setText("餐桌");
        settle();
        TextView first = find(view("rv_suggestion"), "实木餐桌");
        assertTrue(first != null);
        // Exactly one SearchNormalStyleSpan marks the matching run in the first suggestion.
        assertEquals(1, ((Spanned) first.getText()).getSpans(0, first.length(), SearchNormalStyleSpan.class).length);
        assertFalse(texts(view("rv_suggestion")).contains("奶油风客厅"));
    }

    @Test
    public void searchKeyUsesTheHintWhenEmptyAndRetriesAfterAnError() {
        open("tphome://m.tphome.com/searchHome");
        EditText edit = (EditText) view("tv_edit");
        // The edit box is empty, so the search key searches with the hint text, which becomes the
        // newest history entry.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(edit.getHint().toString(), SearchHistory.getInstance().getHistory().get(0).getQuery());
        assertEquals(View.VISIBLE, view("frg_search_result").getVisibility());

        // The failure is pushed straight to the manager's listeners with the state named as it
        // stands, so no server reply is involved. The result pane must hide.
        SearchManager.getInstance().notifyListeners("", SearchManager.SearchState.SRARCH_FAILED, false, new SearchException("mtop is failed"));
        assertEquals(View.GONE, view("frg_search_result").getVisibility());
        click("重试");
        assertEquals(View.VISIBLE, view("frg_search_result").getVisibility());
    }

    @Test
    public void noMatchShowsTheEmptyState() {
        open("tphome://m.tphome.com/searchHome?keyword=不存在的东西");
        assertEquals(View.VISIBLE, view("stateview").getVisibility());
    }

    @Test
    public void tagSortAndPriceFiltersRefetchTheTab() {
        open("tphome://m.tphome.com/searchHome?keyword=沙发");
        // The tag narrows the tab to two sofas. The sales sort reverses their order, and the 100
        // to 1000 price range keeps only one and writes the range into the price label.
        click("奶油风");
        assertEquals(java.util.Arrays.asList("奶油风云朵沙发", "奶油风懒人沙发"), titles());

        click("销量");
        assertEquals(java.util.Arrays.asList("奶油风懒人沙发", "奶油风云朵沙发"), titles());

        click("价位");
        ((EditText) view("edit_price_start")).setText("100");
        ((EditText) view("edit_price_end")).setText("1000");
        view("btn_ensure").performClick();
        settle();
        assertEquals(java.util.Arrays.asList("奶油风懒人沙发"), titles());
        assertEquals("¥100-1000", ((TextView) view("tv_price")).getText().toString());
    }

    @Test
    public void allFiltersPanelChoiceRefetchesTheTabAndMarksTheBar() {
        open("tphome://m.tphome.com/searchHome?keyword=餐桌");
        // For this keyword the price row is hidden, and the filter entry opens a panel instead.
        assertEquals(View.GONE, view("rl_price").getVisibility());
        click("筛选");
        find(panel(), "新中式").performClick();
        find(panel(), "确定").performClick();
        settle();
        assertTrue(texts(view("recyclerview")).contains("新中式岩板餐桌"));
        assertFalse(texts(view("recyclerview")).contains("北欧实木餐桌 1.4米"));
        // The filter label turns the darker colour while a panel choice is active and returns to
        // the lighter one after reset.
        assertEquals(android.graphics.Color.parseColor("#111111"), ((TextView) view("tv_filter")).getCurrentTextColor());
        // reset clears the panel's choice
        click("筛选");
        find(panel(), "重置").performClick();
        settle();
        assertTrue(texts(view("recyclerview")).contains("北欧实木餐桌 1.4米"));
        assertEquals(android.graphics.Color.parseColor("#666666"), ((TextView) view("tv_filter")).getCurrentTextColor());
    }

    private View panel() {
        // Lookups are scoped to the fragment tagged filterDialog, so labels with the same text in
        // the result bar are not matched.
        return ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("filterDialog").getView();
    }

    @Test
    public void tagRowInTheResultsRefetchesAndShowsTheChoice() {
        open("tphome://m.tphome.com/searchHome?keyword=柜子");
        click("风格");
        // a tap on the popup's option row, as its list reads taps
        View row = (View) find(view("lv_selectable_list"), "新中式").getParent();
        // Down then up is sent to the row's parent list at a point one pixel inside the row, using
        // the row's own left and top in that list's coordinates.
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            ((View) row.getParent()).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, row.getLeft() + 1, row.getTop() + 1, 0));
        }
        settle();
        // Expected texts are the chosen tag, the single matching card's title and price, and the
        // closing footer.
        assertEquals(java.util.Arrays.asList("新中式", "全屋定制衣柜 每平米", "¥999.00", "没有更多了"), texts(view("recyclerview")));
    }

    /**
     * Only texts containing the sofa word are kept, so prices and labels drop out and only card
     * titles are compared.
     */
    private List<String> titles() {
        List<String> out = new ArrayList<>();
        for (String t : texts(view("recyclerview"))) {
            if (t.contains("沙发")) {
                out.add(t);
            }
        }
        return out;
    }
}
