/*
 * Renders the feedsview and minicomment Weex components from the app's registration into an
 * activity. It checks the texts they show and the commentsupdate events they fire. render keeps
 * only commentsupdate params in updates, picks the constructor by tag, and wraps the created view
 * in a page layout before settling. The minicomment test then sends an add-comment broadcast for
 * the same post and expects a further update, so updates keeps events in the order they fire.
 */
package com.taobao.homeai.liquid_ext.weex;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.launcher.InitWeexComponent;
import com.taobao.homeai.liquid_ext.business.comment.CommentOptBroadcast;
import com.taobao.login4android.Login;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.l;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.taobao.tphome.host.Views.first;
import static com.taobao.tphome.host.Views.settle;
import static com.taobao.tphome.host.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The feedsview and minicomment tags of a Weex page, built from the app's component registration. */
@RunWith(RobolectricTestRunner.class)
public class WeexFeedComponentsTest {

    /**
     * Params of each commentsupdate event, in order. The tests read the first entry as the initial
     * report and the last as the reaction to the broadcast.
     */
    final List<Map<String, Object>> updates = new ArrayList<>();
    FragmentActivity activity;

    WXComponent render(String tag, Map<String, Object> attrs) throws Exception {
        // Pauses frame callbacks and registers the app's Weex components, which the getComponent
        // lookup below relies on.
        ShadowChoreographer.setPaused(true);
        new InitWeexComponent().init(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        l instance = new l(activity);
        instance.addEventListener(new WXSDKInstance.EventListener() {
            @Override
            public void onEvent(String ref, String type, Map<String, Object> params) {
                if ("commentsupdate".equals(type)) {
                    updates.add(params);
                }
            }
        });
        BasicComponentData data = new BasicComponentData("c1", tag, "root");
        data.getAttrs().putAll(attrs);
        Class<? extends WXComponent> type = WXSDKEngine.getComponent(tag);
        // feedsview is constructed through a constructor taking l as its first parameter; every
        // other tag uses the one taking WXSDKInstance.
        WXComponent component = tag.equals("feedsview")
                ? type.getConstructor(l.class, WXVContainer.class, BasicComponentData.class).newInstance(instance, null, data)
                : type.getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class).newInstance(instance, null, data);
        FrameLayout page = new FrameLayout(activity);
        // The component's view fills the width and wraps its height inside a FrameLayout that
        // becomes the content view.
        page.addView(component.createView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(page);
        settle();
        settle(activity);
        return component;
    }

    @Test
    public void feedsviewShowsThePostsThatFollowTheFeedWithoutTheLeadingSpace() throws Exception {
        Login.loginWithPassword("homeuser", "home1234");
        Map<String, Object> attrs = new HashMap<>();
        // feedId names the post whose following posts the feed lists.
        attrs.put("feedId", "post_1");
        WXComponent feed = render("feedsview", attrs);
        List<String> shown = texts(feed.getHostView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("奶油风卧室改造") && shown.contains("小户型收纳十招") && shown.contains("厨房台面怎么选"));
        // the spacing cell that leads the first page is dropped: the list starts with a post
        assertEquals("[奶油风卧室改造]", texts(first(feed.getHostView(), RecyclerView.class).getChildAt(0), new ArrayList<String>()).toString());
    }

    @Test
    public void minicommentReportsItsCountAndFollowsACommentAddedToItsPost() throws Exception {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("postId", "post_1");
        attrs.put("commentNum", "3");
        attrs.put("userId", "u_1001");
        // The attribute is a JSON string: c_101 with one reply, and c_103 without replies, while
        // commentNum says 3.
        attrs.put("comments", "[{\"commentId\":\"c_101\",\"commenterId\":\"u_9\",\"commenterNick\":\"小王\",\"content\":\"配色好舒服\","
                + "\"replys\":[{\"commentId\":\"c_102\",\"commenterId\":\"u_1001\",\"commenterNick\":\"小林的家\",\"content\":\"谢谢\"}]},"
                + "{\"commentId\":\"c_103\",\"commenterId\":\"u_8\",\"commenterNick\":\"老张\",\"content\":\"预算多少\"}]");
        render("minicomment", attrs);
        // The first update carries commentNum as given in the attribute, read through
        // String.valueOf so either a string or a number passes.
        assertEquals("3", String.valueOf(updates.get(0).get("commentNum")));
        assertEquals("post_1", updates.get(0).get("postId"));

        // The extra nests the new comment under data.model: id c_new, its commenter id and nick,
        // and its content.
        JSONObject extra = new JSONObject();
        JSONObject model = new JSONObject();
        model.put("commentId", "c_new");
        model.put("commenterId", "2200000000001");
        model.put("commenterNick", "homeuser");
        model.put("content", "刚发的评论");
        extra.put("data", new JSONObject());
        extra.getJSONObject("data").put("model", model);
        // Broadcasts an ADD for post_1 and comment c_new with an empty fourth argument, sent from
        // the activity hosting the component.
        CommentOptBroadcast.sendCommentOpt(activity, "comment", "post_1", "c_new", "", CommentOptBroadcast.TypeEnum.ADD, extra);
        settle();
        settle(activity);
        // the page hears of it with the new comment's id and the lines the card now holds
        assertEquals("c_new", updates.get(updates.size() - 1).get("localIds"));
        assertEquals("post_1", updates.get(updates.size() - 1).get("postId"));
        // Compared with the boxed Integer 3, so commentNum in this update must come back as a
        // number, not a string; localIds carries the new comment's id.
        assertEquals(3, updates.get(updates.size() - 1).get("commentNum"));
    }

    @Test
    public void minicommentOfAPostWithoutCommentsStillReportsItsCount() throws Exception {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("postId", "post_2");
        attrs.put("commentNum", "0");
        attrs.put("userId", "u_1001");
        render("minicomment", attrs);
        // With commentNum 0 and no comments attribute, an update still fires with that count and
        // the post id.
        assertEquals("0", String.valueOf(updates.get(0).get("commentNum")));
        assertEquals("post_2", updates.get(0).get("postId"));
    }
}
