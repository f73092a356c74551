/*
 * Tests the order page as a cart submit opens it, with a buyParam list of comma-separated entries.
 * setUp reuses DetailActivityTest's setup, and DetailActivityTest.settle drains pending work after
 * each step. The tests cover building and submitting an order, refusing a second submit, and the
 * paid result that broadcasts a cart refresh and closes the page. They also cover a remote
 * downgrade that hands the order to the H5 page, a sold-out close, and closing by the close button
 * or by sign-out.
 */
package com.taobao.tphome.purchase;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.taobao.login4android.Login;
import com.taobao.orange.OrangeConfig;
import com.taobao.tphome.item_detail.DetailActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.NavUrls;

import static com.taobao.tphome.host.Views.shownTexts;
import static com.taobao.tphome.host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TPHPurchaseActivityTest {

    @Before
    public void setUp() {
        // A fresh DetailActivityTest instance runs its own setUp, so this class shares whatever
        // environment that class prepares instead of repeating it.
        new DetailActivityTest().setUp();
    }

    /** The order page as the cart's submit opens it, for the bag entries in buyParam. */
    private static TPHPurchaseActivity open(String buyParam) {
        // The explicit component targets the activity directly. visible() attaches the window, so
        // shown-text lookups and clicks see the rendered views.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TPHPurchaseActivity.class)
                .setData(Uri.parse(NavUrls.NAV_URL_PURCHASE + "?buyNow=false&buyParam=" + buyParam));
        TPHPurchaseActivity page = Robolectric.buildActivity(TPHPurchaseActivity.class, intent).setup().visible().get();
        DetailActivityTest.settle();
        return page;
    }

    @Test
    public void orderIsBuiltAndCreatedAndOnlyAPaidAnswerClosesIt() {
        // Each entry has three underscore-separated parts. Two entries with the same first part
        // render under one title as two lines, x2 and x1, with the combined total checked below.
        TPHPurchaseActivity page = open("3001_2_30011,3001_1_30013");
        List<String> shown = shownTexts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("北欧实木三人沙发"));
        assertTrue(shown.contains("原木色 三人位 x2"));
        assertTrue(shown.contains("原木色 四人位 x1"));
        assertTrue(shown.contains("合计: ¥8397"));

        withText(page.getWindow().getDecorView(), "提交订单").performClick();
        DetailActivityTest.settle();
        // the payment stand-in answers unpaid: the order stays open
        assertEquals("订单已提交，尚未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // the order's token is used up: a second submit is refused
        withText(page.getWindow().getDecorView(), "提交订单").performClick();
        DetailActivityTest.settle();
        assertEquals("订单已失效，请重新下单", ShadowToast.getTextOfLatestToast());

        // The receiver is registered only now, so cart refreshes that the earlier submits might
        // send are not counted. The list must end up holding exactly one cartRefreshData action.
        final List<String> refreshes = new ArrayList<>();
        IntentFilter filter = new IntentFilter("cartRefreshData");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(page).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshes.add(intent.getAction());
            }
        }, filter);
        // only the test itself says the cashier was paid
        page.onActivityResult(4321, Activity.RESULT_OK, null);
        DetailActivityTest.settle();
        assertEquals("[cartRefreshData]", refreshes.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void downgradedPageHandsTheOrderToTheH5Page() {
        // The downgrade flag under new_purchase is set before open and switched back right after,
        // so later tests see it off. The downgraded page finishes and starts a page whose data
        // begins with the same purchase link and buyParam.
        Map<String, String> config = new HashMap<>();
        config.put("downgrade", "true");
        OrangeConfig.getInstance().setConfigs("new_purchase", config);
        TPHPurchaseActivity page = open("3001_1_30011");
        config.put("downgrade", "false");
        OrangeConfig.getInstance().setConfigs("new_purchase", config);
        assertTrue(page.isFinishing());
        String h5 = shadowOf(page).getNextStartedActivity().getDataString();
        assertTrue(h5, h5.startsWith(NavUrls.NAV_URL_PURCHASE + "?buyNow=false&buyParam=3001_1_30011"));
    }

    @Test
    public void soldOutOrderClosesWithTheServersMessage() {
        // For this entry the server answers with a stock error, and the page shows the server's
        // message as a toast and finishes.
        TPHPurchaseActivity page = open("3001_1_30012");
        assertEquals("北欧实木三人沙发 库存不足", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void closeButtonAndSignedOutCloseThePage() {
        TPHPurchaseActivity page = open("3001_1_30011");
        page.findViewById(com.taobao.tphome.R.id.purchase_close_btn).performClick();
        assertTrue(page.isFinishing());

        // After logout, a newly opened page finishes at once. Its tagged content is either absent
        // or shows no text.
        Login.logout();
        DetailActivityTest.settle();
        page = open("3001_1_30011");
        assertTrue(page.isFinishing());
        View content = page.getWindow().getDecorView().findViewWithTag("purchase_content");
        assertTrue(content == null || shownTexts(content).isEmpty());
    }
}
