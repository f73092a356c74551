package com.taobao.android.cmykit.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.view.TRadiusImageView;
import com.taobao.android.community.comment.R;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.login4android.Login;
import com.taobao.tphome.host.Views;
import com.taobao.tphome.launcher.InitIHomeApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.support.ItemEventHandler;
import com.tmall.wireless.tangram3.structure.BaseCell;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import com.taobao.tphome.host.NavCapture;

/** The comment sheet of a post: its comments, paged, a new comment and a reply, delete by long press, the count handed back on close. */
@RunWith(RobolectricTestRunner.class)
public class CommentDialogActivityTest {

    private Application app;

    @Before
    public void appInitAfterConsent() {
        app = RuntimeEnvironment.getApplication();
        WelcomeProvision.markProvisionDone();
        new InitIHomeApp().init(app, new HashMap<String, Object>());
        AppConfig.refreshDebugState();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void signIn() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sheet the app started for the last link, as the system would start it. */
    private CommentDialogActivity started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentDialogActivity.class.getName(), intent.getComponent().getClassName());
        CommentDialogActivity sheet = Robolectric.buildActivity(CommentDialogActivity.class, intent).setup().get();
        settle(sheet);
        return sheet;
    }

    /** The image viewer's comment button: the sheet's route with the post id as an extra. */
    private CommentDialogActivity openFromViewer(String postId) {
        Bundle extras = new Bundle();
        extras.putString("postId", postId);
        Nav.from(app).withExtras(extras).toUri("ihome://m.taobao.com/ihome/commentDialog");
        return started();
    }

    private static void settle(Activity sheet) {
        Views.settle(sheet);
        Views.settle();
        Views.settle(sheet);
    }

    private static View screen(Activity sheet) {
        return sheet.getWindow().getDecorView();
    }

    /** Types into the comment panel that is showing and sends it. */
    private static void write(Activity sheet, String text) {
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        ((EditText) panel.findViewById(R.id.comment_editText)).setText(text);
        panel.findViewById(R.id.comment_send).performClick();
        settle(sheet);
    }

    /** Taps the row (or menu item) that holds the text: the nearest view up from it that takes a click. */
    private static void tap(View root, String text) {
        View view = Views.withText(root, text);
        while (!view.performClick()) {
            view = (View) view.getParent();
        }
    }

    /** Long-presses a comment and answers the texts of the menu that opens. */
    private static List<String> menuOf(Activity sheet, String comment) {
        assertTrue(Views.withText(screen(sheet), comment).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        return Views.shownTexts(menu.getWindow().getDecorView());
    }

    /** A feed card's comment button opens the post's comments; a blank comment is refused, one written there goes on top, and closing hands the count back to the card. */
    @Test
    public void cardCommentButtonOpensTheSheetAndTheCountComesBack() {
        signIn();
        BaseCell card = new BaseCell();
        card.l = JSONObject.parseObject("{\"postId\":\"1003\",\"commentNum\":\"1\"}");
        View button = new View(Robolectric.buildActivity(Activity.class).setup().get());
        new ItemEventHandler().onEvent(null, button, new Object[]{"browse_comment", "1003", "", "", "", new JSONObject()}, card);
        CommentDialogActivity sheet = started();
        List<String> shown = Views.shownTexts(screen(sheet));
        assertEquals(Arrays.asList("共 1 条评论", "关闭", "豆包", "阳台改成书房了？"), shown.subList(0, 4));

        sheet.findViewById(com.taobao.android.cmykit.R.id.bottom_container).performClick();
        // a blank comment is refused by the server: the failure is reported and nothing is added
        write(sheet, "   ");
        assertEquals("共 1 条评论", Views.shownTexts(screen(sheet)).get(0));
        sheet.findViewById(com.taobao.android.cmykit.R.id.bottom_container).performClick();
        write(sheet, "我也想装一个");
        shown = Views.shownTexts(screen(sheet));
        assertEquals(Arrays.asList("共 2 条评论", "关闭", "user2200000000001", "我也想装一个", "豆包", "阳台改成书房了？"), shown.subList(0, 6));

        sheet.findViewById(com.taobao.android.cmykit.R.id.close).performClick();
        assertTrue(sheet.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        assertEquals("2", shadowOf(sheet).getResultIntent().getStringExtra("commentNum"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", card.l.getString("commentNum"));
    }

    /** Once its sheet's count has come back, the card's comment button listens no more: a later count for the post is not written into it. */
    @Test
    public void aCardTakesTheCountOfItsOwnSheetOnly() {
        signIn();
        BaseCell card = new BaseCell();
        card.l = JSONObject.parseObject("{\"postId\":\"1001\",\"commentNum\":\"0\"}");
        View button = new View(Robolectric.buildActivity(Activity.class).setup().get());
        new ItemEventHandler().onEvent(null, button, new Object[]{"browse_comment", "1001", "", "", "", new JSONObject()}, card);
        started().finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13", card.l.getString("commentNum"));

        Intent later = new Intent("PARAMS_COMMENT_UPDATE");
        later.putExtra("commentNum", "14");
        later.putExtra("postId", "1001");
        LocalBroadcastManager.getInstance(app).sendBroadcast(later);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13", card.l.getString("commentNum"));
    }

    /** A reply goes under its parent; the long-press menu offers delete only on your own; a deleted reply leaves the list, the count and the server. */
    @Test
    public void repliesGoUnderTheirParentAndOnlyYourOwnCanBeDeleted() {
        signIn();
        CommentDialogActivity sheet = openFromViewer("1002");
        assertEquals(Arrays.asList("举报", "取消"), menuOf(sheet, "沙发是哪家的？求链接"));
        ShadowDialog.getLatestDialog().dismiss();

        tap(screen(sheet), "沙发是哪家的？求链接");
        write(sheet, "在宜家买的");
        List<String> shown = Views.shownTexts(screen(sheet));
        assertEquals("共 3 条评论", shown.get(0));
        int parent = shown.indexOf("沙发是哪家的？求链接");
        assertEquals(Arrays.asList("user2200000000001", "在宜家买的"), shown.subList(parent + 1, parent + 3));

        sheet.finish();

        // opened again, the server lists the reply as yours
        sheet = openFromViewer("1002");
        assertEquals(Arrays.asList("删除回复", "举报", "取消"), menuOf(sheet, "在宜家买的"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除回复");
        settle(sheet);
        shown = Views.shownTexts(screen(sheet));
        assertEquals("共 2 条评论", shown.get(0));
        assertFalse(shown.contains("在宜家买的"));
        assertTrue(shown.contains("沙发是哪家的？求链接"));
        assertFalse(Views.shownTexts(screen(openFromViewer("1002"))).contains("在宜家买的"));
    }

    /** Signed out the list fails with a retry; signed in, the retry loads it, and scrolling down brings the next page until there is no more. */
    @Test
    public void retryAfterFailureAndPagingToTheEnd() {
        Login.logout();
        shadowOf(Looper.getMainLooper()).idle();
        CommentDialogActivity sheet = openFromViewer("1001");
        assertTrue(Views.shownTexts(screen(sheet)).contains("网络不畅通，刷新试试"));
        signIn();
        tap(screen(sheet), "点击刷新");
        settle(sheet);
        assertTrue(Views.shownTexts(screen(sheet)).contains("客厅的配色好舒服"));

        RecyclerView list = sheet.findViewById(com.taobao.android.cmykit.R.id.comment_list);
        assertEquals(10, list.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            list.scrollBy(0, 2000);
            settle(sheet);
        }
        assertEquals(12, list.getAdapter().getItemCount());
        List<String> shown = Views.shownTexts(screen(sheet));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("整体风格很统一", "没有更多了")));
    }

    /** A row's avatar is the app's own image view (TImageView, sized and rounded by its attributes); its open_url tap opens the commenter's page. */
    @Test
    public void avatarTapOpensTheCommentersPage() {
        signIn();
        CommentDialogActivity sheet = openFromViewer("1001");
        ImageView avatar = Views.first(sheet.findViewById(com.taobao.android.cmykit.R.id.comment_list), ImageView.class);
        assertTrue(String.valueOf(avatar), avatar instanceof TRadiusImageView);
        assertEquals(Math.round(32 * sheet.getResources().getDisplayMetrics().density), avatar.getLayoutParams().width);
        NavCapture capture = new NavCapture();
        final List<String> opened = capture.opened;
        Nav.registerPreprocessor(capture);
        try {
            assertTrue(avatar.performClick());
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Nav.unregisterPreprocessor(capture);
        }
        assertEquals(1, opened.size());
        assertTrue(opened.get(0), opened.get(0).startsWith("ihome://m.ihome.com/userhome?userId=20001"));
    }

    /** A post nobody has commented on shows the empty view. */
    @Test
    public void postWithoutCommentsShowsTheEmptyView() {
        signIn();
        CommentDialogActivity sheet = openFromViewer("2002");
        List<String> shown = Views.shownTexts(screen(sheet));
        assertEquals("共 0 条评论", shown.get(0));
        assertTrue(shown.contains("还没有评论，快来抢沙发吧"));
    }
}
