/*
 * Runs the app's post-consent init, opens a web page through the WebPageTest helpers, and calls
 * the share module's showSharedMenu through the page bridge. The panel is the latest dialog, and
 * its rows are the text views under the first child of its content view. A NavCapture registered
 * as a Nav preprocessor collects the app links that a tapped channel opens. After each test the
 * capture is unregistered and the android_share config is emptied. The tests cover the common
 * channels for an unlisted business id, an adviser share without a store, the system share sheet,
 * and a remote white list.
 */
package com.taobao.tphome.share;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.browser.fragment.WebFragment;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.orange.OrangeConfig;
import com.taobao.tphome.launcher.InitIHomeApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.taobao.homeai.browser.WebPageTest.call;
import static com.taobao.homeai.browser.WebPageTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import com.taobao.tphome.host.NavCapture;

/** A page's share call through the WindVane bridge opens the app's share panel; its adviser channel opens the adviser. */
@RunWith(RobolectricTestRunner.class)
public class TPHShareTest {

    /** The app's init after consent sets up the share engine and the bridges (in a debuggable build, as it checks). */
    @Before
    public void appInitAfterConsent() {
        Application app = RuntimeEnvironment.getApplication();
        // Provision is marked done before init, so init runs as it would after the user's consent.
        WelcomeProvision.markProvisionDone();
        new InitIHomeApp().init(app, new HashMap<String, Object>());
        AppConfig.refreshDebugState();
        // Tasks that init posted to the main looper run here, before any page is opened.
        shadowOf(Looper.getMainLooper()).idle();
        // capture is a field, so its initializer has already run when the instance was
        // constructed, before this @Before method.
        Nav.registerPreprocessor(capture);
    }

    /** The app's pages that the panel opens, taken before navigation. */
    private final NavCapture capture = new NavCapture();
    /**
     * This holds the capture's own list object, so entries it records show up here without
     * copying.
     */
    private final List<String> opened = capture.opened;

    @After
    public void stopCapture() {
        Nav.unregisterPreprocessor(capture);
        // An empty map clears any android_share values a test set, such as the white list, so they
        // do not reach the next test.
        OrangeConfig.getInstance().setConfigs("android_share", new HashMap<String, String>());
    }

    private static ViewGroup showPanel(WebFragment page, String params) {
        String answer = call(page, "TBSharedModule", "showSharedMenu", params);
        // The bridge must answer with the success callback; otherwise the raw answer becomes the
        // failure message.
        assertTrue(answer, answer.startsWith("window.WindVane&&window.WindVane.onSuccess"));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        return (ViewGroup) panel.findViewById(android.R.id.content);
    }

    private static List<String> rows(ViewGroup panel) {
        List<String> rows = new ArrayList<>();
        // Each child of the list is assumed to be a TextView row.
        ViewGroup list = (ViewGroup) panel.getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    @Test
    public void pageShareOfAnUnlistedBusinessShowsTheCommonChannelsWithTheAdviserFirst() {
        WebFragment page = open("http://h5.m.store.example/awp/core/detail.htm?id=1");
        // An unlisted business id gets four rows with the adviser row first. The storeId 88 and
        // itemId 99 from the shared URL reappear as storeId and storeItemId on the adviser link.
        ViewGroup panel = showPanel(page, "{\"businessId\":\"some_page\",\"title\":\"沙发\",\"url\":\"https://h5.m.store.example/shop.htm?storeId=88&itemId=99\"}");
        List<String> rows = rows(panel);
        assertEquals("发给顾问", rows.get(0));
        assertEquals(4, rows.size());

        ((ViewGroup) panel.getChildAt(0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(opened.get(0), opened.get(0).startsWith("tphome://m.tphome.com/adviser?from=share&storeId=88&storeItemId=99"));
        // Tapping a channel dismisses the panel.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adviserShareWithoutAStoreSendsTheLinkAsTextAndOtherChannelsGoToTheShareSheet() {
        WebFragment page = open("http://h5.m.store.example/awp/core/detail.htm?id=1");
        // With storeId carried as the literal text null, the adviser link passes the whole URL as
        // its text parameter instead of store ids. This business id shows three rows.
        ViewGroup panel = showPanel(page, "{\"businessId\":\"tphome_shopdetail\",\"url\":\"https://h5.m.store.example/item.htm?storeId=null&itemId=5\"}");
        assertEquals("[发给顾问, 微信好友, 复制链接]", rows(panel).toString());
        ((ViewGroup) panel.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("https://h5.m.store.example/item.htm?storeId=null&itemId=5", android.net.Uri.parse(opened.get(0)).getQueryParameter("text"));

        panel = showPanel(page, "{\"businessId\":\"tphome_shopdetail\",\"title\":\"店铺\",\"url\":\"https://h5.m.store.example/shop.htm\"}");
        ((ViewGroup) panel.getChildAt(0)).getChildAt(1).performClick();
        Intent sheet = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        assertTrue(((Intent) sheet.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("https://h5.m.store.example/shop.htm"));
    }

    @Test
    public void aRemoteWhiteListReplacesTheBuiltInOneAndTheWeexPanelFallsBackToTheNativeOne() {
        HashMap<String, String> config = new HashMap<>();
        config.put("weexPanelEnabled", "true");
        config.put("tph_share_white_list", "tphome_shopdetail");
        // The remote list names only tphome_shopdetail, so tphome_ministore counts as unlisted and
        // gets the four common rows. With weexPanelEnabled set, the native dialog still opens.
        OrangeConfig.getInstance().setConfigs("android_share", config);
        WebFragment page = open("http://h5.m.store.example/awp/core/detail.htm?id=1");
        ViewGroup panel = showPanel(page, "{\"businessId\":\"tphome_ministore\",\"url\":\"https://h5.m.store.example/shop.htm?storeId=3\"}");
        assertEquals("[发给顾问, 微信好友, 朋友圈, 复制链接]", rows(panel).toString());
    }
}
