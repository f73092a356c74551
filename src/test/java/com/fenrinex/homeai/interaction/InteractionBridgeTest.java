/*
 * Sends like and follow calls from a web page through the WVTBCommunityLike and
 * WVTBCommunityFollow bridges and reads the results back through WVTPInteractive, the server's
 * recorded state and StateHubManager. Each test opens a WebFragment and calls a bridge method with
 * JSON text, and the page's answer comes back as a script string. Between steps the main looper's
 * clock is advanced so that held requests and server replies are delivered. The server's state is
 * read as a map from target key to the set of user ids.
 */
package com.fenrinex.homeai.interaction;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.browser.fragment.WebFragment;
import com.taobao.login4android.Login;
import com.taobao.orange.OrangeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import mtopsdk.server.Server;

import static com.taobao.homeai.browser.WebPageTest.call;
import static com.taobao.homeai.browser.WebPageTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Likes and follows from a web page through the community kit's bridges, and the state read back by WVTPInteractive. */
@RunWith(RobolectricTestRunner.class)
public class InteractionBridgeTest {

    /**
     * The id the server records for the signed-in user; the sets of likers and followers are
     * compared against it.
     */
    private static final String USER = "2200000000001";

    @Test
    public void aPageLikesAfterSignInAndReadsTheLikeBackThroughTheInteractionService() {
        Login.logout();
        wait(1);
        WebFragment page = open("http://h5.m.store.example/awp/core/detail.htm?id=1");
        String like = "{\"targetId\":\"c1\",\"targetType\":\"CppContent\",\"likeCount\":12}";
        assertTrue(call(page, "WVTBCommunityLike", "addLike", like).contains("onSuccess"));
        wait(1);
        // Signed out, the like already answers onSuccess, yet the server has no entry for
        // CppContent:c1.
        assertNull(server("likes").get("CppContent:c1"));

        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        wait(1);
        // Signing in alone completes the held like; the number read back is 13, one above the
        // likeCount 12 the page sent.
        assertEquals(Collections.singleton(USER), server("likes").get("CppContent:c1"));
        String info = answer(call(page, "WVTPInteractive", "getInteractiveInfo", "{\"type\":\"CppContent\",\"id\":\"c1\"}"));
        assertTrue(info, info.contains("\"like\":{\"status\":\"true\",\"num\":\"13\"}"));

        call(page, "WVTBCommunityLike", "removeLike", "{\"targetId\":\"c1\",\"targetType\":\"CppContent\",\"likeCount\":13}");
        wait(1);
        assertTrue(server("likes").get("CppContent:c1").isEmpty());
        info = answer(call(page, "WVTPInteractive", "getInteractiveInfo", "{\"type\":\"CppContent\",\"id\":\"c1\"}"));
        // Removing with likeCount 13 reads back 12 with status false.
        assertTrue(info, info.contains("\"like\":{\"status\":\"false\",\"num\":\"12\"}"));
    }

    /** Like and unlike map the content type once each, so the unlike clears the state the like set. */
    @Test
    public void anUnlikeOfAMappedTypeClearsTheLikeStateItsLikeSet() {
        Map<String, String> mapping = new HashMap<>();
        // Post maps to CppContent and CppContent maps to Article, so mapping once and mapping
        // twice give different keys; the read-back shows status false and the like's count 3 only
        // if the like and the unlike used the same key.
        mapping.put("like", "{\"Post\":\"CppContent\",\"CppContent\":\"Article\"}");
        OrangeConfig.getInstance().setConfigs("ihome_interaction", mapping);
        WebFragment page = open("http://h5.m.store.example/awp/core/detail.htm?id=1");
        call(page, "WVTBCommunityLike", "addLike", "{\"targetId\":\"p7\",\"targetType\":\"Post\",\"likeCount\":3}");
        call(page, "WVTBCommunityLike", "removeLike", "{\"targetId\":\"p7\",\"targetType\":\"Post\",\"likeCount\":4}");
        String info = answer(call(page, "WVTPInteractive", "getInteractiveInfo", "{\"type\":\"Post\",\"id\":\"p7\"}"));
        // Reset before the assertion so that a failing check does not leave the mapping in place.
        OrangeConfig.getInstance().setConfigs("ihome_interaction", new HashMap<String, String>());
        assertTrue(info, info.contains("\"like\":{\"status\":\"false\",\"num\":\"3\"}"));
    }

    @Test
    public void aPageFollowsAndUnfollowsAUserAndFollowingOneselfIsRefused() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        wait(1);
        WebFragment page = open("http://h5.m.store.example/awp/core/detail.htm?id=1");

        call(page, "WVTBCommunityFollow", "addFollow", "{\"targetUserId\":\"u9\"}");
        // Read before the next call, since waitAnswer returns only the last script the web view
        // evaluated.
        String answer = waitAnswer(page);
        assertTrue(answer, answer.contains("onSuccess"));
        assertEquals(Collections.singleton(USER), server("follows").get("u9"));
        JSONObject follow = (JSONObject) StateHubManager.getInstance().getState("follow", "follow");
        // StateHubManager holds the follow state under follow/follow: mode 1 with U_ID u9 here,
        // and mode 0 after the unfollow.
        assertEquals("1", follow.getString("mode"));
        assertEquals("u9", follow.getString("U_ID"));

        call(page, "WVTBCommunityFollow", "removeFollow", "{\"targetUserId\":\"u9\"}");
        waitAnswer(page);
        assertTrue(server("follows").get("u9").isEmpty());
        assertEquals("0", ((JSONObject) StateHubManager.getInstance().getState("follow", "follow")).getString("mode"));

        // Following one's own id is refused: the answer has onFailure with isSuccess false, and
        // the server gets no entry for that id.
        call(page, "WVTBCommunityFollow", "addFollow", "{\"targetUserId\":\"" + USER + "\"}");
        answer = answer(waitAnswer(page));
        assertTrue(answer, answer.contains("onFailure") && answer.contains("\"isSuccess\":\"false\""));
        assertFalse(server("follows").containsKey(USER));
    }

    /** A follow's answer tells the page that it succeeded and whom it now follows. */
    @Test
    public void aFollowAnswersThePageWithTheFollowedUser() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        wait(1);
        WebFragment page = open("http://h5.m.store.example/awp/core/detail.htm?id=1");

        call(page, "WVTBCommunityFollow", "addFollow", "{\"targetUserId\":\"u8\"}");
        String answer = answer(waitAnswer(page));
        assertTrue(answer, answer.contains("onSuccess") && answer.contains("\"isSuccess\":\"true\"")
                && answer.contains("\"targetUserId\":\"u8\""));
    }

    /** A like whose params are not JSON is answered with a failure, so the page's callback still runs. */
    @Test
    public void aLikeWithUnreadableParamsIsAnsweredWithAFailure() {
        WebFragment page = open("http://h5.m.store.example/awp/core/detail.htm?id=1");
        // targetId=c1 is not JSON; the call still returns a script, and that script contains
        // onFailure.
        String answer = call(page, "WVTBCommunityLike", "addLike", "targetId=c1");
        assertTrue(answer, answer != null && answer.contains("onFailure"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Set<String>> server(String state) {
        return Server.state(state, HashMap.class);
    }

    /** The page's answer script with its JSON text unquoted. */
    private static String answer(String script) {
        // Turns escaped quotes into plain ones so that the JSON inside the answer script can be
        // matched with contains.
        return script.replace("\\\"", "\"");
    }

    /** The script that answers the page after the request's 300 ms hold and the server's answer. */
    private static String waitAnswer(WebFragment page) {
        wait(1);
        return shadowOf(page.getWebView().getCoreView()).getLastEvaluatedJavascript();
    }

    private static void wait(int seconds) {
        // Advances the main looper's clock, running every message due by then, delayed ones
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
