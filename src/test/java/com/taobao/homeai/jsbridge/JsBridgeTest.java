/*
 * Opens one web page before each test and calls bridge actions on it through WebPageTest.call,
 * which yields the answer script when one comes at once. assertAnswer checks the success or
 * failure prefix, then checks for substrings in the payload. Payload JSON sits inside a script
 * string, so its quotes appear escaped once, and twice for JSON nested inside a value. The tests
 * cover page settings, screen and city data, red dots and unknown handlers. They also cover the
 * login and message bridges, float-layer events sent through StateHub, location picks, navigation,
 * the magic entry sheet, sign-out and cache clearing.
 */
package com.taobao.homeai.jsbridge;

import android.app.Activity;
import android.os.Looper;
import android.app.Dialog;
import android.widget.Button;

import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.login4android.Login;
import com.taobao.tphome.R;
import com.taobao.homeai.browser.fragment.WebFragment;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.tphome.host.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.support.StateListener;

import static com.taobao.homeai.browser.WebPageTest.call;
import static com.taobao.homeai.browser.WebPageTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page's calls to the app's bridges, made as the page makes them, through the web view. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /**
     * Assigned in openPage before each test, so every test works on a page opened anew.
     */
    private WebFragment page;

    @Before
    public void openPage() {
        // the APM SDK follows the activity on top from the app's start
        com.taobao.application.common.c.b();
        page = open("http://h5.m.store.example/awp/core/detail.htm?id=1");
    }

    /**
     * The prefix fixes the callback name and its first argument; the parts are plain substrings,
     * checked in any order and anywhere in the script.
     */
    private static void assertAnswer(String script, boolean success, String... parts) {
        assertTrue(script, script.startsWith("window.WindVane&&window.WindVane." + (success ? "onSuccess" : "onFailure") + "(\"7\""));
        for (String part : parts) {
            assertTrue(script, script.contains(part));
        }
    }

    @Test
    public void ihomeStoresAndReadsPageSettings() {
        assertAnswer(call(page, "ihome", "setSPItem", "{\"theme\":3}"), true);
        // The number 3 was stored but is read back as the string "3"; in the Java literal, each
        // \\\" is a quote escaped once inside the script.
        assertAnswer(call(page, "ihome", "getSPItem", "{\"localStorageKey\":\"theme\"}"), true, "\\\"theme\\\":\\\"3\\\"", "HY_SUCCESS");
        // An empty key fails and the failure names localStorageKey; a missing key fails too.
        assertAnswer(call(page, "ihome", "getSPItem", "{\"localStorageKey\":\"\"}"), false, "localStorageKey");
        assertAnswer(call(page, "ihome", "getSPItem", "{}"), false);
    }

    @Test
    public void ihomeAnswersScreenCityAndRedDot() {
        SharedPreferencesUtils.putString("ihomeHP", "cityCode", "330100");
        SharedPreferencesUtils.putString("ihomeHP", "cityName", "杭州");
        // City code and name come from the ihomeHP preferences set just above, and the answer also
        // marks hotCity as true.
        assertAnswer(call(page, "ihome", "getSelectCity", "{}"), true, "330100", "杭州", "\\\"hotCity\\\":true");
        assertAnswer(call(page, "ihome", "getStatusBarInfo", "{}"), true, "\\\"status\\\":true", "\\\"height\\\":");
        StateHubManager.getInstance().setState("context", "newFollowerRedDotUpdate", true);
        assertAnswer(call(page, "ihome", "clearNewFollowRedDot", "{}"), true);
        // The bridge action resets the red-dot state in the context namespace to false.
        assertEquals(false, StateHubManager.getInstance().getState("context", "newFollowerRedDotUpdate"));
    }

    @Test
    public void unknownActionsAndUnknownBridgesFail() {
        // An unknown action on either known bridge and an unknown bridge name all fail with
        // HY_NO_HANDLER.
        assertAnswer(call(page, "ihome", "noSuchAction", "{}"), false, "HY_NO_HANDLER");
        assertAnswer(call(page, "IHomeLoginJsBridge", "noSuchAction", "{}"), false, "HY_NO_HANDLER");
        assertAnswer(call(page, "noSuchBridge", "x", "{}"), false, "HY_NO_HANDLER");
    }

    @Test
    public void loginBridgeReportsTheSignedOutState() {
        // The status is reported as the string "0" in the signed-out case.
        assertAnswer(call(page, "IHomeLoginJsBridge", "operationSecurityStatus", "{}"), true, "\\\"operationSecurityStatus\\\":\\\"0\\\"");
    }

    @Test
    public void messageBridgeRejectsBadParams() {
        assertAnswer(call(page, "IHEMessageJSBridge", "updateConversationRemindTypeWithParams", "{\"targetId\":\"\"}"), false);
    }

    @Test
    public void messageBridgeAnswersUnreadableParamsOnlyWithFailure() {
        assertAnswer(call(page, "IHEMessageJSBridge", "removeMessageItem", "not json"), false);
    }

    @Test
    public void messageListPagesRemindsAndRemovesThroughTheMessageService() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        // The try/finally signs out even when an assertion fails, so later tests do not start
        // signed in.
        try {
            String t = "{\"targetId\":\"1631696730284\"";
            // With pageSize 2, the first page holds m103 and m102 and leaves m101 for loadMore.
            String page1 = call(page, "IHEMessageJSBridge", "registerRule", t + ",\"pageSize\":2}");
            assertTrue(page1, page1.contains("IHEMessageList.Event.DataList") && page1.contains("m103") && page1.contains("m102") && !page1.contains("m101"));
            String page2 = call(page, "IHEMessageJSBridge", "loadMore", t + "}");
            assertTrue(page2, page2.contains("IHEMessageList.Event.DataList") && page2.contains("m101") && !page2.contains("m102"));
            String end = call(page, "IHEMessageJSBridge", "loadMore", t + "}");
            // A third fetch after two pages finds nothing left and sends a HasMore event with
            // hasMore false.
            assertTrue(end, end.contains("IHEMessageList.Event.HasMore") && end.contains("\\\"hasMore\\\":false"));

            String both = call(page, "IHEMessageJSBridge", "getConversationRemindType", "{\"targetId\":\"1631696730284,1631696643765\"}");
            // Two comma-separated ids are queried at once. The map is a JSON string inside the
            // payload, so each quote before a value is escaped twice; the first id has remind type
            // 1 and the second has 0.
            assertTrue(both, both.contains("1631696730284\\\\\\\":1") && both.contains("1631696643765\\\\\\\":0"));
            String set = call(page, "IHEMessageJSBridge", "updateConversationRemindTypeWithParams", t + ",\"remindType\":0}");
            assertTrue(set, set.contains("updateConversationRemindTypeWithParams") && set.contains("\\\"isSuccess\\\":true"));
            String after = call(page, "IHEMessageJSBridge", "getConversationRemindType", t + "}");
            // After remindType 0 is set for the first id, a query for that id alone returns 0 and
            // mentions no other id.
            assertTrue(after, after.contains("1631696730284\\\\\\\":0") && !after.contains("1631696643765"));

            String removed = call(page, "IHEMessageJSBridge", "removeMessageItem", "{\"messageId\":\"m101\"}");
            assertTrue(removed, removed.contains("Event.RemoveMessage") && removed.contains("\\\"isSuccess\\\":true"));
            String again = call(page, "IHEMessageJSBridge", "removeMessageItem", "{\"messageId\":\"m101\"}");
            // Removing the same message a second time still sends RemoveMessage, but with
            // isSuccess false.
            assertTrue(again, again.contains("Event.RemoveMessage") && again.contains("\\\"isSuccess\\\":false"));
            assertAnswer(call(page, "IHEMessageJSBridge", "markConversationRead", t + "}"), true);
            assertAnswer(call(page, "IHEMessageJSBridge", "unregisterRule", t + "}"), true);
        } finally {
            Login.logout();
        }
    }

    @Test
    public void floatLayerEventsAndTheChosenPlaceGoBackToTheApp() {
        final List<String> events = new ArrayList<>();
        StateListener listener = new StateListener() {
            @Override
            public void onStateUpdate(String key, Object value) {
                events.add(key + "=" + value);
            }
        };
        StateHubManager.getInstance().registerListener("floatLayer", "closeFloatLayer", listener);
        StateHubManager.getInstance().registerListener("floatLayer", "hideFloatLayerCloseButton", listener);
        assertAnswer(call(page, "ihome", "hideFloatLayerCloseButton", "{\"id\":2}"), true);
        assertAnswer(call(page, "ihome", "closeFloatLayer", "{\"id\":1}"), true);
        // Both listeners receive the keys in call order, with each action's params as the value.
        assertEquals("[hideFloatLayerCloseButton={\"id\":2}, closeFloatLayer={\"id\":1}]", events.toString());

        Activity host = page.getActivity();
        call(page, "ihome", "chooseLocation", "{\"displayName\":\"西湖\",\"address\":\"杭州\"}");
        // Without lat, lng and poiId, the pick does not close the host activity.
        assertFalse(host.isFinishing());
        call(page, "ihome", "chooseLocation", "{\"displayName\":\"西湖\",\"address\":\"杭州\",\"lat\":\"30.2\",\"lng\":\"120.1\",\"poiId\":\"B001\"}");
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        // With full coordinates the host finishes with RESULT_OK and the poiId in its result
        // intent.
        assertEquals("B001", shadowOf(host).getResultIntent().getStringExtra("poiId"));
    }

    @Test
    public void naviWithoutMapAppsFailsAndMagicEntryShowsItsSheet() {
        // With no map app available, navigation fails and the payload contains 500.
        assertAnswer(call(page, "ihome", "navi", "{\"lat\":\"30.2\",\"lng\":\"120.1\",\"targetList\":\"ALL\"}"), false, "500");
        call(page, "ihome", "magicEntry", "{}");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet must be showing and hold the scan-code entry; its cancel button then closes
        // it.
        assertTrue(sheet.isShowing() && sheet.findViewById(R.id.magic_entry_scancode) != null);
        ((Button) sheet.findViewById(R.id.magic_entry_cancel)).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void logoffSignsOutAndClearCacheReportsAtOnce() {
        Login.loginWithPassword("homeuser", "home1234");
        // The read below defaults to 1, so the expected 0 after logoff means the key was written
        // back as 0, not merely removed.
        SharedPreferencesUtils.putInt("welcome_novice_sp", "__KEY_NOVICE_SIGNAL_2", 1);
        assertAnswer(call(page, "ihome", "logoff", "{}"), true);
        assertFalse(LoginHelper.getInstance().isSessionValid());
        assertEquals(0, SharedPreferencesUtils.getInt2("welcome_novice_sp", "__KEY_NOVICE_SIGNAL_2", 1));

        // clearCache answers success at once, before its background work ends.
        assertAnswer(call(page, "ihome", "clearCache", "{}"), true);
        // the caches are cleared in the background; the toast tells when it is done (a minute at most, on a loaded machine)
        Views.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
    }
}
