package com.taobao.tphome.cart;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.activity.IHomeLoginActivity;
import com.taobao.login4android.Login;
import com.taobao.tphome.homepage.MainActivity;
import com.taobao.tphome.host.Views;
import com.taobao.tphome.purchase.TPHPurchaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.server.ApiError;
import mtopsdk.server.Server;
import mtopsdk.server.TacHandler;

import static com.taobao.tphome.host.Views.shownTexts;
import static com.taobao.tphome.host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UltronCartFragmentTest {

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        for (String msCode : new String[]{"2020091100", "2020101300", "2020121000"}) {
            TacHandler.register(msCode, null, call -> { throw new ApiError("OFFLINE", "offline"); });
        }
        Login.loginWithPassword("homeuser", "home1234");
        AppConfig.lastUrl = null;
        main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/main"))).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    private static void addToBag(String itemId, String skuId, int quantity) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.trade.addbag");
        request.setVersion("3.1");
        request.setNeedSession(true);
        request.dataParams.put("itemId", itemId);
        request.dataParams.put("skuId", skuId);
        request.dataParams.put("quantity", String.valueOf(quantity));
        assertTrue(Server.call(request).isApiSuccess());
    }

    /** Lets the page's queries answer and lays it out. */
    private static void settle(Activity page) {
        Views.settle();
        Views.settle(page);
    }

    /** The cart route as another screen opens it: the fragment in the container page. */
    private static IHomeLoginActivity openCart() {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(other).toUri("tphome://m.tphome.com/mainCart");
        Intent container = shadowOf(other).getNextStartedActivity();
        IHomeLoginActivity page = Robolectric.buildActivity(IHomeLoginActivity.class, container).setup().visible().get();
        settle(page);
        return page;
    }

    @Test
    public void routeShowsTheBagAndSelectAllSubmitOpensTheOrderPage() {
        addToBag("3001", "30011", 2);
        addToBag("3001", "30013", 1);
        IHomeLoginActivity page = openCart();
        Fragment cart = page.getSupportFragmentManager().getFragments().get(0);
        assertTrue(cart instanceof UltronCartFragment);
        View decor = page.getWindow().getDecorView();
        List<String> shown = shownTexts(decor);
        assertTrue(shown.toString(), shown.contains("共2商品"));
        assertTrue(shown.toString(), shown.contains("北欧实木三人沙发\n原木色 三人位\n¥2599\nx2"));
        assertTrue(shown.contains("结算"));

        ((View) withText(decor, "全选").getParent()).performClick();
        settle(page);
        shown = shownTexts(decor);
        assertTrue(shown.toString(), shown.contains("结算(3)"));
        assertTrue(shown.toString(), shown.contains("¥8397"));

        withText(decor, "结算(3)").performClick();
        settle(page);
        ShadowActivity.IntentForResult order = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(TPHPurchaseActivity.class.getName(), order.intent.getComponent().getClassName());
        assertEquals(UltronCartFragment.REQUEST_CODE_TO_ORDER, order.requestCode & 0xffff);
        assertEquals("3001_2_30011,3001_1_30013", order.intent.getData().getQueryParameter("buyParam"));
        TPHPurchaseActivity purchase = Robolectric.buildActivity(TPHPurchaseActivity.class, order.intent).setup().visible().get();
        settle(purchase);
        assertTrue(shownTexts(purchase.getWindow().getDecorView()).contains("合计: ¥8397"));
    }
}
