/*
 * Robolectric tests that drive a web page's WVCmyComment bridge through the WebPageTest open and
 * call helpers and check what reaches the app. The first test listens for local
 * "ACTION_COMMENT_CHANGE" broadcasts and expects one per call, carrying the call's JSON fields as
 * string extras. The second test destroys a separately built CommentJsBridge, then posts the
 * comment-callback event to the event center. The page that made a call earlier must still have
 * JavaScript run in its WebView afterwards.
 */
package com.taobao.android.cmykit.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import app.support.CodedPayloadEvent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.event.EventCenterRegistry;
import com.taobao.android.cmykit.event.EventIds;
import com.taobao.homeai.browser.fragment.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.taobao.homeai.browser.WebPageTest.call;
import static com.taobao.homeai.browser.WebPageTest.open;
import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page's WVCmyComment calls, which the app registers nowhere: WindVane finds the bridge through its declared service. */
@RunWith(RobolectricTestRunner.class)
public class CommentJsBridgeServiceTest {

    @Test
    public void aPageTellsTheAppOfACommentItAddedOrRemoved() {
        // Collects broadcasts in arrival order, so the add and remove calls can be checked by
        // index.
        final List<Intent> told = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter("ACTION_COMMENT_CHANGE"));
        WebFragment page = open("http://h5.m.store.example/awp/core/detail.htm?id=42&hybrid=true");
        // Each call passes postId, type and commentId as JSON; the assertions expect these back as
        // intent extras of the same names.
        call(page, "WVCmyComment", "addComment", "{\"postId\":\"263014417110\",\"type\":\"add\",\"commentId\":\"c7\"}");
        call(page, "WVCmyComment", "removeComment", "{\"postId\":\"263014417110\",\"type\":\"remove\",\"commentId\":\"c7\"}");
        settle();
        // Exactly two broadcasts are expected, with the add first and the remove second, matching
        // the order of the calls.
        assertEquals(2, told.size());
        assertEquals("263014417110", told.get(0).getStringExtra("postId"));
        assertEquals("add", told.get(0).getStringExtra("type"));
        assertEquals("c7", told.get(0).getStringExtra("commentId"));
        assertEquals("remove", told.get(1).getStringExtra("type"));
    }

    @Test
    public void aPageStillHearsTheCommentDialogAfterAnotherPageCloses() {
        WebFragment page = open("http://h5.m.store.example/awp/core/detail.htm?id=42&hybrid=true");
        call(page, "WVCmyComment", "addComment", "{\"postId\":\"263014417110\",\"type\":\"add\",\"commentId\":\"c7\"}");
        // This bridge is a new instance, not the page's own. Destroying it must not cut the page
        // off from the callback event posted next.
        new CommentJsBridge().onDestroy();
        JSONObject data = new JSONObject();
        data.put("commentCount", 3);
        // Posts the comment-callback event with a commentCount of 3 as its payload, through the
        // application's event center.
        EventCenterRegistry.getInstance(RuntimeEnvironment.getApplication()).post(new CodedPayloadEvent(EventIds.EVENT_ID_COMMENT_JS_CALLBACK, data));
        settle();
        // Reads the last script the shadowed core WebView evaluated. The check passes only if that
        // script names commentDialogCallBack, and the script text is the failure message.
        String fired = shadowOf(page.getWebView().getCoreView()).getLastEvaluatedJavascript();
        assertTrue(fired, fired.contains("commentDialogCallBack"));
    }
}
