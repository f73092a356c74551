/*
 * End-to-end tests of the native cart page against Server's handling of the requests. Each test
 * fills the logged-in user's bag through add-to-bag requests, opens the cart (by route, from the
 * mall tab, or directly), and checks the texts shown, the checkout intent and the effect of taps.
 * setUp logs in, empties the bag left by earlier tests and builds the home activity, and tearDown
 * destroys it. Helpers find a card by the first line of its text, click its check box, and tap a
 * visible text through its nearest clickable ancestor. settle runs after each action so queries
 * answer and layout runs.
 */
package com.taobao.tphome.cart;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.activity.IHomeLoginActivity;
import com.taobao.login4android.Login;
import com.taobao.tphome.common.bottombar.view.BottomBar;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.server.ApiError;
import mtopsdk.server.Server;
import mtopsdk.server.TacHandler;

import static com.taobao.tphome.host.Views.shownTexts;
import static com.taobao.tphome.host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UltronCartFragmentTest {

    /**
     * The home activity is built in setUp and destroyed in tearDown; the test that opens the cart
     * from the mall tab uses it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // With the choreographer paused, frames are drawn only when settle drives them.
        ShadowChoreographer.setPaused(true);
        for (String msCode : new String[]{"2020091100", "2020101300", "2020121000"}) {
            // Each of these three codes gets a handler that always throws an OFFLINE ApiError, so
            // any call routed to them fails.
            TacHandler.register(msCode, null, call -> { throw new ApiError("OFFLINE", "offline"); });
        }
        Login.loginWithPassword("homeuser", "home1234");
        // Idling lets the login's posted work finish before the bag requests, which need a
        // session.
        shadowOf(Looper.getMainLooper()).idle();
        emptyBag();
        // Cleared before home is built, so no URL from an earlier test carries over.
        AppConfig.lastUrl = null;
        main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/main"))).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    /** Takes every entry out of the user's bag, as earlier tests of this class leave it filled. */
    private static void emptyBag() {
        // Keeps deleting page 1 until a query finds no item components, since each delete moves
        // later entries onto the first page.
        while (deleteFirstPage()) {
        }
    }

    /** Deletes the entries of the bag's first page; false when there were none. */
    private static boolean deleteFirstPage() {
        MtopRequest query = new MtopRequest();
        query.setApiName("mtop.trade.query.bag");
        query.setVersion("5.0");
        query.setNeedSession(true);
        query.dataParams.put("page", "1");
        // The response's data object is reparsed with fastjson to read its components array.
        com.alibaba.fastjson.JSONArray components = com.alibaba.fastjson.JSON.parseObject(Server.call(query).getDataJsonObject().toString()).getJSONArray("components");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < components.size(); i++) {
            if ("item".equals(components.getJSONObject(i).getString("tag"))) {
                // Only components tagged item are deleted, and their ids are joined with commas;
                // for example, ids a and b give "a,b".
                ids.append(ids.length() > 0 ? "," : "").append(components.getJSONObject(i).getString("id"));
            }
        }
        if (ids.length() > 0) {
            MtopRequest delete = new MtopRequest();
            delete.setApiName("mtop.trade.update.bag");
            delete.setVersion("5.0");
            delete.setNeedSession(true);
            delete.dataParams.put("operate", "delete");
            delete.dataParams.put("cartIds", ids.toString());
            assertTrue(Server.call(delete).isApiSuccess());
        }
        // True means a delete happened, so emptyBag queries again.
        return ids.length() > 0;
    }

    private static void addToBag(String itemId, String skuId, int quantity) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.trade.addbag");
        request.setVersion("3.1");
        request.setNeedSession(true);
        request.dataParams.put("itemId", itemId);
        request.dataParams.put("skuId", skuId);
        // The quantity is sent as a decimal string, and a failed add fails the test at once.
        request.dataParams.put("quantity", String.valueOf(quantity));
        assertTrue(Server.call(request).isApiSuccess());
    }

    /** Lets the page's queries answer and lays it out. */
    private static void settle(Activity page) {
        Views.settle();
        Views.settle(page);
    }

    /** The cart route as another screen opens it: the fragment in the container page. */
    private static ActivityController<IHomeLoginActivity> cartController() {
        // The route is resolved by navigating from a throwaway activity. Only the intent it
        // started is used, so the cart runs in the container activity the route names.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(other).toUri("tphome://m.tphome.com/mainCart");
        Intent container = shadowOf(other).getNextStartedActivity();
        // visible() attaches the window so the fragment's views are laid out and clickable.
        ActivityController<IHomeLoginActivity> controller = Robolectric.buildActivity(IHomeLoginActivity.class, container).setup().visible();
        settle(controller.get());
        return controller;
    }

    private static IHomeLoginActivity openCart() {
        return cartController().get();
    }

    /** Checks the card whose first line is the text (its check box). */
    private static void check(Activity page, String firstLine) {
        // The matched text view's parent is taken as the card, and the check box is found inside
        // it by its tag.
        View card = (View) cardText(page.getWindow().getDecorView(), firstLine).getParent();
        card.findViewWithTag("cart_card_check").performClick();
        settle(page);
    }

    private static View cardText(View view, String firstLine) {
        // A card's text is its lines joined by newlines. Requiring firstLine plus a newline
        // therefore matches only text that begins with that line, such as name and spec followed
        // by price.
        if (view instanceof android.widget.TextView && String.valueOf(((android.widget.TextView) view).getText()).startsWith(firstLine + "\n")) {
            return view;
        }
        // The search is depth-first over the view tree: the first match in child order wins, and
        // null means no card text starts with that line.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = cardText(((android.view.ViewGroup) view).getChildAt(i), firstLine);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tap(Activity page, String text) {
        View view = withText(page.getWindow().getDecorView(), text);
        assertTrue(text + " in " + shownTexts(page.getWindow().getDecorView()), view != null);
        // The text view itself is often not clickable, so the click goes to the nearest ancestor
        // that has a listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle(page);
    }

    @Test
    public void routeShowsTheBagAndSelectAllSubmitOpensTheOrderPage() {
        // Two entries of item 3001 are added: sku 30011 at quantity 2 and sku 30013 at quantity 1.
        addToBag("3001", "30011", 2);
        addToBag("3001", "30013", 1);
        IHomeLoginActivity page = openCart();
        Fragment cart = page.getSupportFragmentManager().getFragments().get(0);
        assertTrue(cart instanceof UltronCartFragment);
        View decor = page.getWindow().getDecorView();
        List<String> shown = shownTexts(decor);
        // 共2商品 counts the two bag entries, whereas the checkout count after select-all counts
        // pieces: 2 + 1 = 3.
        assertTrue(shown.toString(), shown.contains("共2商品"));
        assertTrue(shown.toString(), shown.contains("北欧实木三人沙发\n原木色 三人位\n¥2599\nx2"));
        assertTrue(shown.contains("结算"));

        ((View) withText(decor, "全选").getParent()).performClick();
        settle(page);
        shown = shownTexts(decor);
        assertTrue(shown.toString(), shown.contains("结算(3)"));
        // The total is 2 × ¥2599 for sku 30011 plus ¥3199 for sku 30013 (8397 − 5198). The next
        // test agrees with this: at one piece each, 2599 + 3199 = 5798.
        assertTrue(shown.toString(), shown.contains("¥8397"));

        withText(decor, "结算(3)").performClick();
        settle(page);
        ShadowActivity.IntentForResult order = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(TPHPurchaseActivity.class.getName(), order.intent.getComponent().getClassName());
        // The support fragment host packs its own index into the upper 16 bits of the request
        // code, so only the low 16 bits hold the fragment's code.
        assertEquals(UltronCartFragment.REQUEST_CODE_TO_ORDER, order.requestCode & 0xffff);
        // Each entry is written as item_quantity_sku, and entries are joined by commas in bag
        // order.
        assertEquals("3001_2_30011,3001_1_30013", order.intent.getData().getQueryParameter("buyParam"));
        TPHPurchaseActivity purchase = Robolectric.buildActivity(TPHPurchaseActivity.class, order.intent).setup().visible().get();
        settle(purchase);
        assertTrue(shownTexts(purchase.getWindow().getDecorView()).contains("合计: ¥8397"));
    }

    @Test
    public void theMallTabsCartIconOpensTheNativeCartWhereAQuantityChangeUpdatesTheTotal() {
        addToBag("3001", "30011", 1);
        addToBag("3001", "30013", 1);
        ((BottomBar) main.get().findViewById(com.taobao.tphome.R.id.bottomBar)).getItem(3).performClick();
        settle(main.get());
        main.get().findViewById(com.taobao.tphome.R.id.iv_cart).performClick();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(TPHDowngradableCartActivity.class.getName(), opened.getComponent().getClassName());
        TPHDowngradableCartActivity page = Robolectric.buildActivity(TPHDowngradableCartActivity.class, opened).setup().visible().get();
        settle(page);
        View decor = page.getWindow().getDecorView();
        List<String> shown = shownTexts(decor);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("共2商品", "北欧实木三人沙发\n原木色 三人位\n¥2599\nx1")));

        ((View) withText(decor, "全选").getParent()).performClick();
        settle(page);
        assertTrue(shownTexts(decor).contains("¥5798"));
        View row = (View) cardText(decor, "北欧实木三人沙发\n原木色 三人位").getParent();
        // At quantity 1 the minus button is disabled. Plus raises that entry to 2, giving 2 × 2599
        // + 3199 = 8397 with three pieces selected.
        assertFalse(row.findViewWithTag("cart_card_-").isEnabled());
        row.findViewWithTag("cart_card_+").performClick();
        settle(page);
        shown = shownTexts(decor);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("北欧实木三人沙发\n原木色 三人位\n¥2599\nx2", "¥8397", "结算(3)")));
    }

    @Test
    public void anOrderFromTheCartTakesItsEntriesAndAPaidAnswerReloadsTheCart() {
        addToBag("3001", "30011", 1);
        addToBag("3001", "30013", 1);
        ActivityController<IHomeLoginActivity> cart = cartController();
        IHomeLoginActivity page = cart.get();
        check(page, "北欧实木三人沙发\n原木色 三人位");
        // Only the 30011 entry is checked, so checkout shows a count of 1 and buyParam lists just
        // 3001_1_30011.
        tap(page, "结算(1)");
        Intent order = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("3001_1_30011", order.getData().getQueryParameter("buyParam"));

        // The cart is paused while the purchase page is in front, so its later resume brings a
        // reload.
        cart.pause();
        TPHPurchaseActivity purchase = Robolectric.buildActivity(TPHPurchaseActivity.class, order).setup().visible().get();
        settle(purchase);
        tap(purchase, "提交订单");
        // unpaid: the order stays open; only the test says the cashier was paid
        assertTrue(!purchase.isFinishing());
        // A RESULT_OK with request code 4321 is delivered as the cashier's answer, and only after
        // it does the purchase page finish.
        purchase.onActivityResult(4321, Activity.RESULT_OK, null);
        settle(purchase);
        assertTrue(purchase.isFinishing());

        // After resume, the cart shows one entry, because the ordered entry has left the bag.
        cart.resume();
        settle(page);
        List<String> shown = shownTexts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("共1商品"));
        assertTrue(shown.toString(), !shown.contains("北欧实木三人沙发\n原木色 三人位\n¥2599\nx1"));
    }

    @Test
    public void submitNeedsACheckedItemAndManageModeDeletesTheChecked() {
        addToBag("3001", "30011", 1);
        addToBag("3001", "30013", 2);
        IHomeLoginActivity page = openCart();
        tap(page, "结算");
        assertEquals("您还没有选择宝贝哦！", ShadowToast.getTextOfLatestToast());
        // Drains every started intent and fails if any of them opened the purchase page.
        for (Intent started; (started = shadowOf(page).getNextStartedActivity()) != null; ) {
            assertFalse(TPHPurchaseActivity.class.getName().equals(started.getComponent().getClassName()));
        }

        // 管理 switches the page into manage mode, whose bar shows 完成, 移入收藏 and 删除. Tapping 删除 with
        // nothing checked gives the same toast as checkout.
        tap(page, "管理");
        View decor = page.getWindow().getDecorView();
        assertTrue(shownTexts(decor).containsAll(Arrays.asList("完成", "移入收藏", "删除")));
        tap(page, "删除");
        assertEquals("您还没有选择宝贝哦！", ShadowToast.getTextOfLatestToast());
        check(page, "北欧实木三人沙发\n原木色 三人位");
        tap(page, "删除");
        List<String> shown = shownTexts(decor);
        assertTrue(shown.toString(), shown.contains("共1商品"));
        assertFalse(shown.toString(), shown.contains("北欧实木三人沙发\n原木色 三人位\n¥2599\nx1"));

        // 完成 leaves manage mode, bringing back 管理 and hiding 删除.
        tap(page, "完成");
        assertTrue(shownTexts(decor).contains("管理"));
        assertFalse(shownTexts(decor).contains("删除"));
    }

    @Test
    public void aFailedQueryShowsRetryWhichLoadsTheCart() {
        addToBag("3001", "30011", 1);
        // Logging out before opening makes the session-bound bag query fail, so the page shows 重试
        // instead of the count.
        Login.logout();
        shadowOf(Looper.getMainLooper()).idle();
        IHomeLoginActivity page = openCart();
        View decor = page.getWindow().getDecorView();
        assertTrue(shownTexts(decor).toString(), shownTexts(decor).contains("重试"));
        assertFalse(shownTexts(decor).contains("共1商品"));

        Login.loginWithPassword("homeuser", "home1234");
        // Settling after login lets its posted work finish before the retry sends the query again.
        settle(page);
        tap(page, "重试");
        List<String> shown = shownTexts(decor);
        assertFalse(shown.toString(), shown.contains("重试"));
        assertTrue(shown.toString(), shown.contains("共1商品"));
    }

    @Test
    public void aBagOfMoreThanAPageLoadsItsFurtherPagesBehindTheFirst() {
        // Twelve distinct items are added with sku 0. A cart item's id is item_sku, so the last
        // one is 3021_0.
        String[] items = {"1011", "1012", "1021", "1022", "1031", "2011", "2012", "2021", "2022", "3011", "3012", "3021"};
        for (String itemId : items) {
            addToBag(itemId, "0", 1);
        }
        IHomeLoginActivity page = openCart();
        UltronCartFragment cart = (UltronCartFragment) page.getSupportFragmentManager().getFragments().get(0);
        assertTrue(shownTexts(page.getWindow().getDecorView()).contains("共12商品"));
        // the server answers ten a page; the second page follows the first
        assertEquals(12, cart.getCartPresenter().getCartData().getCartItems().size());
        assertEquals("3021_0", cart.getCartPresenter().getCartData().getCartItems().get(11).getId());
        assertFalse(cart.getCartPresenter().getCartData().hasNextPage());

        ((View) withText(page.getWindow().getDecorView(), "全选").getParent()).performClick();
        settle(page);
        // Select-all counts all twelve entries, including those from the second page.
        assertTrue(shownTexts(page.getWindow().getDecorView()).contains("结算(12)"));
    }

    @Test
    public void aRefreshBroadcastReloadsAShownCartOnlyWhenItAsksForItNow() {
        addToBag("1011", "0", 1);
        IHomeLoginActivity page = openCart();
        View decor = page.getWindow().getDecorView();
        assertTrue(shownTexts(decor).contains("共1商品"));
        // The second entry is added without the page knowing, so only a reload can show 共2商品.
        addToBag("1012", "0", 1);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(page);
        Intent refresh = new Intent(UltronCartFragment.ACTION_CART_REFRESH_DATA).addCategory(Intent.CATEGORY_DEFAULT);
        // a shown cart keeps its list for a plain refresh request
        broadcasts.sendBroadcastSync(refresh);
        settle(page);
        assertTrue(shownTexts(decor).contains("共1商品"));
        // putExtra changes the same intent, adding params whose refreshImmediately is TRUE, and
        // this request does reload.
        broadcasts.sendBroadcastSync(refresh.putExtra("params", "{\"refreshImmediately\":\"TRUE\"}"));
        settle(page);
        assertTrue(shownTexts(decor).toString(), shownTexts(decor).contains("共2商品"));
    }

    @Test
    public void aStoppedCartPageTakesTheDowngradeToTheWebCartWithoutACrash() {
        ActivityController<TPHDowngradableCartActivity> page = Robolectric.buildActivity(TPHDowngradableCartActivity.class).setup().visible();
        settle(page.get());
        // State is saved before stop, so the downgrade broadcast arrives after
        // onSaveInstanceState, when the support library rejects a plain fragment commit.
        page.pause().saveInstanceState(new android.os.Bundle()).stop();
        LocalBroadcastManager.getInstance(page.get()).sendBroadcastSync(new Intent("com.taobao.tphome.cart.h5"));
        shadowOf(Looper.getMainLooper()).idle();
        page.restart().start().resume();
        settle(page.get());
        // The web cart is looked up as the child fragment tagged with the tab_cart string inside
        // the downgradableCart host.
        Fragment host = page.get().getSupportFragmentManager().findFragmentByTag("downgradableCart");
        Fragment cart = host.getChildFragmentManager().findFragmentByTag(page.get().getString(R.string.tab_cart));
        assertTrue(String.valueOf(cart), cart instanceof com.taobao.homeai.browser.fragment.WebFragment);
        page.pause().stop().destroy();
    }
}
