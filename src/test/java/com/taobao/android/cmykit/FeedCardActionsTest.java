/*
 * Launches the front page activity, taps like, recommend, more, bottom panel, picture and share on
 * post cards of the feed, and checks the server state, StateHubManager entries, toasts, dialogs,
 * cell data and started navigations. A NavCapture preprocessor is registered before each test and
 * unregistered after. Teardown also logs out and takes any launched activity through pause, stop
 * and destroy. Helpers find a card by its title text, scrolling the feed's RecyclerView when
 * needed, tap rows of the latest dialog, and read a post's cell from the list adapter. settle
 * waits for pending work between steps.
 */
package com.taobao.android.cmykit;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.immersion.activity.IHomeImageViewerActivity;
import com.taobao.android.community.biz.imageviewer.data.MediaPostModel;
import com.taobao.android.community.biz.imageviewer.data.MediaViewerModel;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.nav.Nav;
import com.taobao.android.statehub.StateHubManager;
import com.tmall.wireless.tangram3.structure.BaseCell;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.login4android.Login;
import com.taobao.tphome.homepage.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.support.CellStore;
import mtopsdk.server.Server;

import static com.taobao.tphome.host.Views.settle;
import static com.taobao.tphome.host.Views.shownTexts;
import static com.taobao.tphome.host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import com.taobao.tphome.host.NavCapture;

/** The community kit's actions on a post card of the front page's feed, as the card's taps raise them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedCardActionsTest {

    /**
     * Set by launch and used by teardown and by the delete test to destroy the current activity.
     */
    private ActivityController<MainActivity> controller;
    /** The pages the actions open, taken before navigation. */
    private final NavCapture capture = new NavCapture();
    private final List<String> opened = capture.opened;

    @Before
    public void captureNavigation() {
        // Registered before each test so that opened records navigations from the start; the
        // picture test removes it again so that real activities start.
        Nav.registerPreprocessor(capture);
    }

    @After
    public void close() {
        Nav.unregisterPreprocessor(capture);
        Login.logout();
        if (controller != null) {
            // Only when a test launched an activity; a test that fails before launch leaves it
            // null.
            controller.pause().stop().destroy();
        }
    }

    private MainActivity launch() {
        ShadowChoreographer.setPaused(true);
        WelcomeProvision.markProvisionDone();
        // setup takes the activity through create, start, resume and visible; the first post's
        // title is then awaited below.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // the feed's tabs come with the front page's top data, which the launch loads on a background thread
        settle(() -> withText(controller.get().getWindow().getDecorView(), "客厅改造前后对比") != null);
        return controller.get();
    }

    /** The card of a post, found by its title; the feed is scrolled down to it. */
    private static DXRootView card(MainActivity activity, String title) {
        View view = withText(activity.getWindow().getDecorView(), title);
        // view is null while the title is off screen; the loop scrolls at most six times by 600
        // pixels, each time on the RecyclerView found above the first post's title.
        for (int i = 0; view == null && i < 6; i++) {
            View first = withText(activity.getWindow().getDecorView(), "客厅改造前后对比");
            while (!(first instanceof RecyclerView)) {
                first = (View) first.getParent();
            }
            first.scrollBy(0, 600);
            settle(activity);
            view = withText(activity.getWindow().getDecorView(), title);
        }
        // Walks up from the title text to the card's DXRootView; if none is found, view ends null
        // and the assertion fails with the title as its message.
        while (view != null && !(view instanceof DXRootView)) {
            view = (View) view.getParent();
        }
        assertNotNull(title, view);
        return (DXRootView) view;
    }

    private static List<String> shown(MainActivity activity) {
        // Settles first so that the texts reflect the state after the last action.
        settle(activity);
        return shownTexts(activity.getWindow().getDecorView());
    }

    /** Taps the row of the shown menu (the latest dialog) that has the text. */
    private static void tapMenu(String text) {
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        View decor = menu.getWindow().getDecorView();
        // The dialog's window is measured at exactly 1080 wide and at most 1920 high, then laid
        // out at its measured height, so its rows have sizes before the text is searched and
        // clicked.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 1080, decor.getMeasuredHeight());
        View row = withText(decor, text);
        assertNotNull(text + " in " + shownTexts(decor), row);
        // Climbs from the text view to the nearest ancestor with a click listener, which is the
        // row that is clicked.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        settle();
    }

    private static JSONObject likeState(String postId) {
        // Like state is keyed CppContent:postId in the like namespace; null means no like is
        // recorded for the post.
        return (JSONObject) StateHubManager.getInstance().getState("like", "CppContent:" + postId);
    }

    @Test
    public void aLikeWaitsForTheLoginThenCountsOneUp() {
        MainActivity activity = launch();
        // The tap is made while signed out; settle lets it reach the wait for sign-in.
        card(activity, "客厅改造前后对比").findViewWithTag("ugc_like").performClick();
        settle();
        // signed out: nothing is liked until the user signs in, then the tap goes on
        assertNull(likeState("recommend_1"));
        // Signing in resumes the held tap: isLiked becomes true and the count 129 in the like
        // state.
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        settle();
        assertEquals("true", likeState("recommend_1").getString("isLiked"));
        assertEquals("129", likeState("recommend_1").getString("likeCount"));
        // the feed reloads on sign-in; its new card shows the like too
        assertEquals("129", cellOf(activity, "recommend_1").l.getString("praiseNum"));
        assertEquals("true", cellOf(activity, "recommend_1").l.getString("like"));
    }

    @Test
    public void aSecondTapTakesTheLikeBack() {
        // Signed in before launch, so the first tap likes at once and the count 65 follows it.
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        MainActivity activity = launch();
        card(activity, "北欧风小户型").findViewWithTag("ugc_like").performClick();
        settle();
        assertEquals("65", likeState("recommend_2").getString("likeCount"));
        // the card's own count follows the like state
        assertEquals("65", cellOf(activity, "recommend_2").l.getString("praiseNum"));
        card(activity, "北欧风小户型").findViewWithTag("ugc_like").performClick();
        settle();
        // the tap reads the card's own flag, which the first tap set
        assertEquals("false", likeState("recommend_2").getString("isLiked"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void recommendingAPostKeepsItOnTheServerAndInTheAppState() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        MainActivity activity = launch();
        // Recommending records recommend_1 under the user's id in the server's recommends state
        // and sets isRecommend true under recommend:postId.
        card(activity, "客厅改造前后对比").findViewWithTag("ugc_recommend").performClick();
        settle();
        Map<String, Set<String>> recommends = Server.state("recommends", HashMap.class);
        assertTrue(String.valueOf(recommends), recommends.get("2200000000001").contains("recommend_1"));
        JSONObject state = (JSONObject) StateHubManager.getInstance().getState("recommend", "recommend:recommend_1");
        assertEquals("true", state.getString("isRecommend"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void ownPostsCannotBeRecommended() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        MainActivity activity = launch();
        // The second post is the signed-in user's own, so the tap only shows a toast; the server's
        // set is either absent or lacks the post, and the card stays in the feed.
        card(activity, "北欧风小户型").findViewWithTag("ugc_recommend").performClick();
        settle();
        assertEquals("不能推荐自己的动态", ShadowToast.getTextOfLatestToast());
        Set<String> mine = (Set<String>) Server.state("recommends", HashMap.class).get("2200000000001");
        assertTrue(String.valueOf(mine), mine == null || !mine.contains("recommend_2"));
        assertTrue(shown(activity).contains("北欧风小户型"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theMoreMenuOfAnotherUsersPostDropsItOnNotInterested() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        MainActivity activity = launch();
        // For another user's post, 更多 opens a dialog with three rows; 不感兴趣 records the post in
        // dislikes and the card leaves the feed.
        withText(card(activity, "客厅改造前后对比"), "更多").performClick();
        settle();
        assertEquals("[不感兴趣, 举报, 关闭]", shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
        tapMenu("不感兴趣");
        Map<String, Set<String>> dislikes = Server.state("dislikes", HashMap.class);
        assertTrue(String.valueOf(dislikes), dislikes.get("2200000000001").contains("recommend_1"));
        assertTrue(shown(activity).toString(), !shown(activity).contains("客厅改造前后对比"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void notInterestedInTheBottomPanelTellsTheServer() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        MainActivity activity = launch();
        // The ··· bottom panel takes two steps: 不感兴趣 opens a second dialog whose 不想看这条 row reports
        // the dislike, shows a toast and drops the card.
        withText(card(activity, "客厅改造前后对比"), "···").performClick();
        settle();
        tapMenu("不感兴趣");
        assertEquals("[不想看这条, 取消]", shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
        tapMenu("不想看这条");
        Set<String> mine = (Set<String>) Server.state("dislikes", HashMap.class).get("2200000000001");
        assertTrue(String.valueOf(mine), mine.contains("recommend_1"));
        assertEquals("将减少此类内容推荐", ShadowToast.getTextOfLatestToast());
        assertTrue(!shown(activity).contains("客厅改造前后对比"));
    }

    @Test
    public void deletingOnesOwnPostFromTheMoreMenuTakesItOffTheServersFeed() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        MainActivity activity = launch();
        // For the user's own post, 更多 offers only 删除 and 关闭.
        withText(card(activity, "北欧风小户型"), "更多").performClick();
        settle();
        assertEquals("[删除, 关闭]", shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
        tapMenu("删除");
        // The deletedPosts set is kept so that the finally block can clear it.
        Set<?> deleted = Server.state("deletedPosts", HashSet.class);
        try {
            // The activity is destroyed and launched again so that the feed is fetched anew from
            // the server without the deleted post.
            controller.pause().stop().destroy();
            activity = launch();
            List<String> texts = shown(activity);
            assertTrue(texts.toString(), texts.contains("客厅改造前后对比") && !texts.contains("北欧风小户型"));
        } finally {
            // the other tests use the post
            deleted.clear();
        }
    }

    /** The cell of a post in the shown feed, read from the feed list's (wrapped) adapter. */
    private static BaseCell cellOf(MainActivity activity, String postId) {
        // The RecyclerView is found by climbing from the first post's title, so that post must be
        // on screen.
        View list = withText(activity.getWindow().getDecorView(), "客厅改造前后对比");
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        Object adapter = ((RecyclerView) list).getAdapter();
        try {
            // The list's adapter wraps another one in a field named inner; reflection reads it,
            // and any reflection failure becomes an AssertionError.
            Field inner = adapter.getClass().getDeclaredField("inner");
            inner.setAccessible(true);
            adapter = inner.get(adapter);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Matches on the postId in each cell's l data; cells without l are skipped, and null is
        // returned when no cell matches.
        for (BaseCell cell : ((CellStore) adapter).getCells()) {
            if (cell.l != null && postId.equals(cell.l.getString("postId"))) {
                return cell;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theBottomPanelCollectsAndOpensTheEditorOfOnesOwnPost() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        MainActivity activity = launch();
        // The bottom panel of one's own post has five rows; 收藏 stores content:postId in the user's
        // favorites.
        withText(card(activity, "北欧风小户型"), "···").performClick();
        settle();
        assertEquals("[收藏, 分享, 编辑, 删除, 取消]", shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
        tapMenu("收藏");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        Set<String> favorites = (Set<String>) Server.state("favorites", HashMap.class).get("2200000000001");
        assertTrue(String.valueOf(favorites), favorites.contains("content:recommend_2"));

        withText(card(activity, "北欧风小户型"), "···").performClick();
        settle();
        // The panel is opened again for 编辑, whose navigation is read as the last URL in opened.
        tapMenu("编辑");
        assertTrue(opened.toString(), opened.get(opened.size() - 1).startsWith("ihome://m.shop.example/ihome/publishEntry?flpPublishType=1&postId=recommend_2"));
    }

    /** A post's picture opens the media viewer on the post's pictures, at the one tapped; a tag on it opens its item. */
    @Test
    public void aPictureOpensTheViewerOnThePostsPictures() {
        // the viewer is started, not only asked for; the item page asks for sign-in
        Nav.unregisterPreprocessor(capture);
        // The preprocessor was removed above, so the tap starts the viewer, and its intent is read
        // through the shadow.
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        MainActivity activity = launch();
        // 图片2 is the post's second picture; the viewer built from the started intent reports index
        // 2 of 2.
        withText(card(activity, "客厅改造前后对比"), "图片2").performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(IHomeImageViewerActivity.class.getName(), sent.getComponent().getClassName());
        IHomeImageViewerActivity viewer = Robolectric.buildActivity(IHomeImageViewerActivity.class, sent).setup().get();
        // the picture's tags are placed once the image loader's thread has brought the picture
        settle(() -> withText(viewer.getWindow().getDecorView(), "羊毛地毯") != null);
        // The intent's data extra carries a MediaViewerModel whose current post holds the picture
        // list, the post id and each picture's tags.
        MediaPostModel post = ((MediaViewerModel) sent.getSerializableExtra("data")).getCurrentPost();
        assertEquals("https://images.example/feed/recommend_1_2.png", post.getMediaList().get(1).getUrl());
        assertEquals("小家", post.getNaviTitle());
        assertEquals("2/2", ((TextView) viewer.findViewById(com.taobao.tphome.R.id.current_page_index)).getText() + "/"
                + ((TextView) viewer.findViewById(com.taobao.tphome.R.id.total_count_view)).getText());
        // the post and the picture's tags go with it
        assertEquals("recommend_1", post.getPostId());
        assertEquals("羊毛地毯", post.getMediaList().get(1).getTags().get(0).name);
        // the picture loads from the server, its tag is placed on it, and a tap on the tag opens the tag's item
        withText(viewer.getWindow().getDecorView(), "羊毛地毯").performClick();
        // The tag tap starts the item detail page with the tag's item id as the itemId query
        // parameter.
        Intent item = shadowOf(viewer).getNextStartedActivity();
        assertEquals("com.taobao.tphome.item_detail.DetailActivity", item.getComponent().getClassName());
        assertEquals("5002", item.getData().getQueryParameter("itemId"));
    }

    @Test
    public void shareOpensTheSharePanelForThePost() {
        // No sign-in is made here, so the share panel opens for a signed-out user.
        MainActivity activity = launch();
        withText(card(activity, "客厅改造前后对比"), "分享").performClick();
        settle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        // The share panel is the latest dialog and is recognised by its 复制链接 row.
        assertTrue(shownTexts(panel.getWindow().getDecorView()).contains("复制链接"));
    }
}
