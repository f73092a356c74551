/*
 * Drives UserBlackApi's block, unblock and status calls, recording each callback as
 * "success|message|error" in the order the results arrive. Results only arrive after the main
 * looper is idled, so each test issues a batch of calls, idles, and then checks the whole list.
 * Besides the callbacks it checks the StateHub values and LiquidUE events a successful call
 * leaves, and that a reused MorePortalWidget acts on its latest user.
 */
package com.taobao.homeai.user;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.liquidue.EngineListener;
import com.alibaba.liquidue.LiquidUEEngine;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.view.MorePortalWidget;
import com.taobao.login4android.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Block and unblock a user, as the more-menu of a user's page asks for it. */
@RunWith(RobolectricTestRunner.class)
public class UserBlackApiTest {

    /**
     * Filled by every callback from callback() in arrival order; tests remove or clear entries
     * between batches.
     */
    private final List<String> answers = new ArrayList<>();

    private UserBlackApi.BlackOperationCallback callback() {
        return new UserBlackApi.BlackOperationCallback() {
            @Override
            public void onResult(boolean success, String message, String error) {
                // Joins the three arguments with "|", so an empty message shows as "||", for
                // example "true||" for a status query.
                answers.add(success + "|" + message + "|" + error);
            }
        };
    }

    @Test
    public void blockThenUnblockAUser() {
        Login.logout();
        UserBlackApi api = new UserBlackApi();
        api.putBlack("2200000000002", callback());
        shadowOf(Looper.getMainLooper()).idle();
        // Signed out, a block fails with an empty message and "service error" as the error.
        assertEquals("false||service error", answers.remove(0));

        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        shadowOf(Looper.getMainLooper()).idle();
        api.queryBlackStatus("2200000000002", callback());
        api.putBlack("2200000000002", callback());
        api.queryBlackStatus("2200000000002", callback());
        shadowOf(Looper.getMainLooper()).idle();
        // Status before blocking is false, the block succeeds with its message, and status
        // afterwards is true.
        assertEquals("[false||, true|已屏蔽该用户|, true||]", answers.toString());
        // A successful block leaves the blocked id in StateHub under BottomPanel/putBlackUser.
        assertEquals("2200000000002", StateHubManager.getInstance().getState("BottomPanel", "putBlackUser"));

        answers.clear();
        api.cancelBlack("2200000000002", callback());
        // A second cancel for the same user fails with a not-blocked message instead of succeeding
        // twice.
        api.cancelBlack("2200000000002", callback());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[true|已取消屏蔽|, false|该用户未被屏蔽|]", answers.toString());
        assertEquals("2200000000002", StateHubManager.getInstance().getState("BottomPanel", "cancelBlackUser"));
    }

    @Test
    public void blockEventsArePostedOnlyWhenTheServerDidIt() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        shadowOf(Looper.getMainLooper()).idle();
        final List<String> posted = new ArrayList<>();
        LiquidUEEngine.getInstance().setListener(new EngineListener() {
            @Override public void onStrategyNotFound(String eventName) {}
            @Override public void onExecutorExecuted(String executorName, JSONObject ext) {}
            @Override public void onExecutorException(String executorName, Throwable throwable) {}
            @Override public void onEventPosted(String eventName) {
                posted.add(eventName);
            }
        });
        try {
            UserBlackApi api = new UserBlackApi();
            api.putBlack("2200000000005", callback());
            api.putBlack("2200000000005", callback());
            api.cancelBlack("2200000000005", callback());
            api.cancelBlack("2200000000005", callback());
            shadowOf(Looper.getMainLooper()).idle();
            // Duplicate calls fail with their own messages: already in the list for a block, not
            // blocked for a cancel.
            assertEquals("[true|已屏蔽该用户|, false|已在屏蔽列表中|, true|已取消屏蔽|, false|该用户未被屏蔽|]", answers.toString());
            // Only the two successful calls post block_user_event; the two failures post nothing.
            assertEquals("[block_user_event, block_user_event]", posted.toString());
        } finally {
            // The engine is a shared instance, so the listener is removed even when an assertion
            // fails, keeping it from recording for later tests.
            LiquidUEEngine.getInstance().setListener(null);
        }
    }

    @Test
    public void moreMenuReusedForAnotherUserUnblocksThatUser() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        shadowOf(Looper.getMainLooper()).idle();
        UserBlackApi api = new UserBlackApi();
        api.putBlack("2200000000003", callback());
        api.putBlack("2200000000004", callback());
        shadowOf(Looper.getMainLooper()).idle();

        MorePortalWidget more = new MorePortalWidget(RuntimeEnvironment.getApplication());
        more.addBlackMenu("2200000000003");
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared and refilled for another user, the same menu's cancel action must act on
        // 2200000000004, not on 2200000000003.
        more.clearItems();
        more.addBlackMenu("2200000000004");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(more.fireItemClick(MorePortalWidget.OP_CANCEL_BLACK));
        shadowOf(Looper.getMainLooper()).idle();

        answers.clear();
        api.queryBlackStatus("2200000000003", callback());
        api.queryBlackStatus("2200000000004", callback());
        shadowOf(Looper.getMainLooper()).idle();
        // 2200000000003 is still blocked and 2200000000004 is no longer blocked.
        assertEquals("[true||, false||]", answers.toString());
    }
}
