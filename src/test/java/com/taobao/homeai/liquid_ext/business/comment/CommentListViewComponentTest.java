/*
 * Renders the Weex commentlist component by reflection from its registered tag, hosts its view in
 * a real activity, and drives it with clicks, long presses and menu taps. Each test checks the
 * shown texts, the fired events and the started intents. render sets up the components, records
 * every event the instance fires into events, and returns the settled view. tapMenu and row act on
 * what render produced, so render must run first in each test. The first test signs in as
 * homeuser, which makes delete available on that user's own comment; the second test does not sign
 * in.
 */
package com.taobao.homeai.liquid_ext.business.comment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.homeai.launcher.InitWeexComponent;
import com.taobao.login4android.Login;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.taobao.tphome.host.Views.settle;
import static com.taobao.tphome.host.Views.texts;
import static com.taobao.tphome.host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The commentlist tag of a Weex page: built from the app's component registration with a post's id. */
@RunWith(RobolectricTestRunner.class)
public class CommentListViewComponentTest {

    /**
     * Each event the Weex instance fires, stored as its type followed by the params map's
     * toString, e.g. commentsupdate{commentNum=3}. The asserts match that exact form.
     */
    final List<String> events = new ArrayList<>();
    FragmentActivity activity;

    View render(String postId) throws Exception {
        // Holds back Choreographer frame callbacks so they do not fire on their own while the page
        // is built.
        ShadowChoreographer.setPaused(true);
        // Registers the app's Weex components; the getComponent lookup for commentlist below
        // depends on this having run.
        new InitWeexComponent().init(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(activity);
        instance.addEventListener(new WXSDKInstance.EventListener() {
            @Override
            public void onEvent(String ref, String type, Map<String, Object> params) {
                events.add(type + params);
            }
        });
        // The ref is c1, the tag is commentlist and the parent ref is root. postId selects which
        // post's comments are loaded, and targetType is passed as 1.
        BasicComponentData data = new BasicComponentData("c1", "commentlist", "root");
        data.getAttrs().put("postId", postId);
        data.getAttrs().put("targetType", "1");
        // The component class is built by reflection through its (instance, parent, data)
        // constructor, with no parent container.
        WXComponent comment = WXSDKEngine.getComponent("commentlist").getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(instance, null, data);
        // createView builds the host view. Settling twice, once globally and once for the
        // activity, lets the loaded comments reach the list before the view is returned.
        View view = comment.createView();
        activity.setContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        settle();
        settle(activity);
        return view;
    }

    /** Taps the row of a shown bottom menu that holds the text. */
    static void tapMenu(String text) {
        // Uses the most recently shown dialog, so it must be called right after the action that
        // opens the menu.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // The dialog window is measured exactly 1080 wide and at most 1920 high, then laid out at
        // its measured height, so its rows have bounds before the lookup and click.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        // The click is performed on the list row that contains the matched text, not on the text
        // view itself.
        row(withText(root, text)).performClick();
        settle();
    }

    /** The list row that holds the view. */
    static View row(View view) {
        // Climbs until the direct parent is a RecyclerView. A view outside any RecyclerView ends
        // in a ClassCastException once the parent is the window root rather than a View.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void aPostsCommentsShowWithTheirCountAndTheCommentersOwnCommentIsDeletedAfterAConfirm() throws Exception {
        // Signing in makes homeuser's comment count as the viewer's own, which is what offers
        // delete further down.
        Login.loginWithPassword("homeuser", "home1234");
        View view = render("post_1");
        List<String> shown = texts(view, new ArrayList<String>());
        // each comment with its replies under it
        assertTrue(shown.toString(), shown.contains("评论 3") && shown.toString().contains("求沙发链接")
                && shown.toString().contains("链接在视频商品里") && shown.toString().contains("明年装修参考"));
        // Loading fires commentsupdate with the total, 3 here, matching the count shown in the
        // header text.
        assertTrue(events.toString(), events.contains("commentsupdate{commentNum=3}"));

        // a comment shows its first reply; the rest come from the reply list when asked
        assertTrue(shown.toString(), shown.toString().contains("软装另算") && !shown.toString().contains("水电改造花了多少"));
        ((View) withText(view, "剩余1条回复").getParent()).performClick();
        settle();
        settle(activity);
        assertTrue(texts(view, new ArrayList<String>()).toString().contains("水电改造花了多少"));

        // another user's comment offers report, which opens the report page for that comment
        row(withText(view, "装修老张")).performLongClick();
        settle();
        tapMenu("举报");
        // The report item starts an activity whose data string ends with a fragment naming c_103,
        // the other user's comment.
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(report), report.getDataString().endsWith("#ihomeReport/forum/comment/c_103"));

        // a long press on the user's own comment offers delete; it asks again before the server deletes it
        row(withText(view, "homeuser")).performLongClick();
        settle();
        tapMenu("删除评论");
        // A second menu with the confirmation appears after the first tap. Only after confirming
        // does the toast show and the count drop from 3 to 2.
        tapMenu("确认删除");
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        settle(activity);
        shown = texts(view, new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("评论 2") && !shown.toString().contains("求沙发链接"));
        assertTrue(events.toString(), events.contains("commentsupdate{commentNum=2}"));
    }

    @Test
    public void aPostWithoutCommentsShowsTheEmptyView() throws Exception {
        // post_2 has no comments, so the list shows the empty view's text instead of comment rows.
        View view = render("post_2");
        assertTrue(texts(view, new ArrayList<String>()).contains("呼朋唤友来参加"));
    }
}
