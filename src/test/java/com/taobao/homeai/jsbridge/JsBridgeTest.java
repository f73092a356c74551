package com.taobao.homeai.jsbridge;

import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.browser.fragment.WebFragment;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.taobao.homeai.browser.WebPageTest.call;
import static com.taobao.homeai.browser.WebPageTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A page's calls to the app's bridges, made as the page makes them, through the web view. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    private WebFragment page;

    @Before
    public void openPage() {
        page = open("http://h5.m.store.example/awp/core/detail.htm?id=1");
    }

    private static void assertAnswer(String script, boolean success, String... parts) {
        assertTrue(script, script.startsWith("window.WindVane&&window.WindVane." + (success ? "onSuccess" : "onFailure") + "(\"7\""));
        for (String part : parts) {
            assertTrue(script, script.contains(part));
        }
    }

    @Test
    public void ihomeStoresAndReadsPageSettings() {
        assertAnswer(call(page, "ihome", "setSPItem", "{\"theme\":3}"), true);
        assertAnswer(call(page, "ihome", "getSPItem", "{\"localStorageKey\":\"theme\"}"), true, "\\\"theme\\\":\\\"3\\\"", "HY_SUCCESS");
        assertAnswer(call(page, "ihome", "getSPItem", "{\"localStorageKey\":\"\"}"), false, "localStorageKey");
        assertAnswer(call(page, "ihome", "getSPItem", "{}"), false);
    }

    @Test
    public void ihomeAnswersScreenCityAndRedDot() {
        SharedPreferencesUtils.putString("ihomeHP", "cityCode", "330100");
        SharedPreferencesUtils.putString("ihomeHP", "cityName", "杭州");
        assertAnswer(call(page, "ihome", "getSelectCity", "{}"), true, "330100", "杭州", "\\\"hotCity\\\":true");
        assertAnswer(call(page, "ihome", "getStatusBarInfo", "{}"), true, "\\\"status\\\":true", "\\\"height\\\":");
        StateHubManager.getInstance().setState("context", "newFollowerRedDotUpdate", true);
        assertAnswer(call(page, "ihome", "clearNewFollowRedDot", "{}"), true);
        assertEquals(false, StateHubManager.getInstance().getState("context", "newFollowerRedDotUpdate"));
    }

    @Test
    public void unknownActionsGetNoAnswerAndUnknownBridgesFail() {
        assertNull(call(page, "ihome", "noSuchAction", "{}"));
        assertNull(call(page, "IHomeLoginJsBridge", "noSuchAction", "{}"));
        assertAnswer(call(page, "noSuchBridge", "x", "{}"), false, "HY_NO_HANDLER");
    }

    @Test
    public void loginBridgeReportsTheSignedOutState() {
        assertAnswer(call(page, "IHomeLoginJsBridge", "operationSecurityStatus", "{}"), true, "\\\"operationSecurityStatus\\\":\\\"0\\\"");
    }

    @Test
    public void messageBridgeRejectsBadParams() {
        assertAnswer(call(page, "IHEMessageJSBridge", "updateConversationRemindTypeWithParams", "{\"targetId\":\"\"}"), false);
    }
}
