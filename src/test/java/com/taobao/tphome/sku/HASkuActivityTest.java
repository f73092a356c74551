/*
 * Drives the SKU sheet the way users reach it: from the detail page's SKU cell, from a link whose
 * query carries itemId, skuId or quantity, and as a panel inside the AR page. The helpers open the
 * sheet, wait until its choices appear, tap views by their shown text, and read the JSON behind
 * the sheet's feed cells. Tests can then check selection states, quantity limits and button types
 * directly, besides the toasts, the result intent and the next started activity. setUp runs
 * DetailActivityTest's own setUp, so the sheet works against whatever that test prepares for the
 * detail page.
 */
package com.taobao.tphome.sku;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.liquid_ext.feeds.FeedsController;
import com.taobao.login4android.Login;
import com.taobao.tphome.item_detail.DetailActivity;
import com.taobao.tphome.item_detail.DetailActivityTest;
import com.taobao.tphome.item_detail.ar.AR2DActivity;
import com.taobao.tphome.sku.handle.SkuStockHelper;
import com.tmall.wireless.tangram3.structure.BaseCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import static com.taobao.tphome.host.Views.first;
import static com.taobao.tphome.host.Views.shownTexts;
import static com.taobao.tphome.host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Fixes the screen size and density, so the cells that get laid out, and therefore the texts
 * withText can find, do not depend on Robolectric's default device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HASkuActivityTest {

    /**
     * Only openFromDetail sets this. The first test later hands the sheet's result back to it, and
     * tests that open the sheet from a link leave it null.
     */
    private DetailActivity detail;

    @Before
    public void setUp() {
        // This class does not extend DetailActivityTest, so it runs that test's setUp on a fresh
        // instance. The sheet is reached through the detail page and the data it prepares.
        new DetailActivityTest().setUp();
    }

    /** The sheet as the detail page opens it: a tap on its SKU cell. */
    private HASkuActivity openFromDetail() {
        detail = DetailActivityTest.open("3001");
        tap(detail, "请选择 颜色 尺寸");
        // The detail page starts the sheet for a result. The intent is captured instead of
        // launched, so the sheet can be built by hand from exactly that intent.
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Resolving through the package manager proves the captured intent maps to HASkuActivity
        // in the manifest, not just that some intent was sent.
        assertEquals(HASkuActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return open(intent);
    }

    private static HASkuActivity open(Intent intent) {
        // setup() runs create, start and resume, and visible() attaches the window so views are
        // measured and clickable; settle then runs the work the sheet posted.
        HASkuActivity sheet = Robolectric.buildActivity(HASkuActivity.class, intent).setup().visible().get();
        DetailActivityTest.settle();
        waitForSheet(sheet);
        return sheet;
    }

    /** The sheet converts its data on worker threads: waits (a minute at most) until its choices show. */
    private static void waitForSheet(Activity host) {
        // The loop stops when the sheet is finishing (as one that lacks an item does), when "原木色"
        // shows, or after 60 s. It never fails by itself, so the caller's later assertion reports
        // what is missing.
        long end = System.currentTimeMillis() + 60_000;
        while (!host.isFinishing() && withText(host.getWindow().getDecorView(), "原木色") == null && System.currentTimeMillis() < end) {
            DetailActivityTest.settle();
        }
    }

    private static void tap(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        // The matched text usually sits inside a clickable container, so the loop climbs parents
        // until one has a click listener. If none has, view ends as null and the assertion lists
        // every shown text.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue(text + " in " + shownTexts(activity.getWindow().getDecorView()), view != null && view.performClick());
        DetailActivityTest.settle();
    }

    /** The data of the sheet's cell of a component (its top, a property, the quantity, its bottom). */
    private static JSONObject cell(HASkuActivity sheet, String component, String pid) {
        // Reads the fragment's private mLiquidFeedView field by reflection to get at the cells'
        // data, which the sheet does not expose.
        FeedsController feeds = ReflectionHelpers.getField(HASkuActivity.getSkuFragment(sheet), "mLiquidFeedView");
        for (BaseCell cell : feeds.getCells()) {
            // Returns the first cell whose componentName matches and, when pid is not null, whose
            // pid matches too. A null pid is for the single top, quantity and bottom cells.
            if (component.equals(cell.l.getString("componentName")) && (pid == null || pid.equals(cell.l.getString("pid")))) {
                return cell.l;
            }
        }
        throw new AssertionError(component + " " + pid);
    }

    private static String selectState(HASkuActivity sheet, String pid, int value) {
        // Index value picks one entry of the property's values array. For example, pid "1" with
        // value 1 is the second colour, which the first test expects to read "-1" once it cannot
        // be chosen.
        return cell(sheet, "tphome_sku_prop", pid).getJSONArray("values").getJSONObject(value).getString("selectState");
    }

    @Test
    public void chosenSkuIsAddedToTheBagAndGoesBackToTheDetailPage() {
        HASkuActivity sheet = openFromDetail();
        List<String> shown = shownTexts(sheet.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("原木色", "胡桃色", "三人位", "四人位", "立即购买", "加入清单")));

        // every property must be chosen first
        tap(sheet, "加入清单");
        // With nothing chosen, the toast names the first property still missing.
        assertEquals("请选择颜色", ShadowToast.getTextOfLatestToast());

        // four seats come only in natural wood: walnut can't be chosen with them
        tap(sheet, "四人位");
        assertEquals("-1", selectState(sheet, "1", 1));
        // The top cell's couponInfo lists the properties not yet chosen. After 四人位 only 颜色
        // remains, and once both are chosen it lists the chosen values instead.
        assertEquals("请选择 颜色", cell(sheet, "tphome_sku_top", null).getString("couponInfo"));
        tap(sheet, "原木色");
        assertEquals("原木色 四人位", cell(sheet, "tphome_sku_top", null).getString("couponInfo"));
        // The quantity limit belongs to the chosen combination; the sold-out link test shows the
        // same field at 0.
        assertEquals("5", cell(sheet, "tphome_sku_quantity", null).getString("maxQuantity"));
        // the count shows; it can't go below one
        tap(sheet, "-");
        // At a count of 1, "-" only shows a toast and the count stays at 1.
        assertEquals("最少选择1件哦", ShadowToast.getTextOfLatestToast());
        assertTrue(shownTexts(sheet.getWindow().getDecorView()).contains("1"));
        tap(sheet, "+");
        assertEquals("2", cell(sheet, "tphome_sku_quantity", null).getString("currentQuantity"));
        // Both the new count and the price of the chosen SKU must be on screen, not just in the
        // cell data.
        assertTrue(shownTexts(sheet.getWindow().getDecorView()).containsAll(Arrays.asList("2", "¥3199")));

        // the bag needs a session
        Login.logout();
        tap(sheet, "加入清单");
        assertEquals("加购失败，请重试！", ShadowToast.getTextOfLatestToast());
        // A failed add keeps the sheet open so the user can retry.
        assertFalse(sheet.isFinishing());
        Login.loginWithPassword("homeuser", "home1234");
        // Settling after the login lets the session take effect before the second attempt.
        DetailActivityTest.settle();
        tap(sheet, "加入清单");
        assertEquals("加购成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());

        // The result intent carries the chosen SKU, its price and the count as strings, for the
        // page that started the sheet.
        Intent result = shadowOf(sheet).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        assertEquals("30013", result.getStringExtra("skuId"));
        assertEquals("3199", result.getStringExtra("price"));
        assertEquals("2", result.getStringExtra("quantity"));
        // The request code passed is RESULT_CODE_CHANGE_SKU, the one the detail page reacts to, so
        // the detail page then shows the chosen values.
        detail.onActivityResult(DetailActivity.RESULT_CODE_CHANGE_SKU, Activity.RESULT_OK, result);
        DetailActivityTest.settle();
        assertTrue(shownTexts(detail.getWindow().getDecorView()).contains("原木色 四人位"));
    }

    @Test
    public void soldOutSkuFromTheLinkTurnsTheBarToSoldOut() {
        // skuId 30012 in the link preselects a sold-out SKU. The bottom cell's buttonType becomes
        // "3" and the quantity limit 0, so "+" only toasts.
        HASkuActivity sheet = open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.shop.example/sku?itemId=3001&skuId=30012")));
        assertEquals("3", cell(sheet, "tphome_sku_bottom", null).getString("buttonType"));
        assertEquals("0", cell(sheet, "tphome_sku_quantity", null).getString("maxQuantity"));
        tap(sheet, "+");
        assertEquals("商品已售罄", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyClaimsTheCouponThenOpensTheOrderPage() {
        HASkuActivity sheet = openFromDetail();
        tap(sheet, "原木色");
        tap(sheet, "三人位");
        tap(sheet, "立即购买");
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.taobao.homeai.browser.TPHOrderH5Activity", order.getComponent().getClassName());
        // buyParam is item_quantity_sku: item 3001, count 1, and 30011 for 原木色 with 三人位.
        assertTrue(order.getDataString(), order.getDataString().contains("buyParam=3001_1_30011"));
    }

    @Test
    public void panelInTheArPageChangesItsSku() {
        // The AR page is given the camera permission up front, before it is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AR2DActivity.class)
                .putExtra("itemId", "3001").putExtra("title", "北欧实木三人沙发");
        AR2DActivity ar = Robolectric.buildActivity(AR2DActivity.class, intent).setup().visible().get();
        DetailActivityTest.settle();
        // waitForSheet only looks for a text in the decor view, so it works for the panel embedded
        // in the AR page as well.
        waitForSheet(ar);
        // the embedded panel has no page of the detail to start from: it asks the server
        tap(ar, "原木色");
        // the sizes are below the price, as the user scrolls down to them
        Fragment panel = ar.getSupportFragmentManager().findFragmentById(com.taobao.tphome.item_detail.R.id.ar_sku_panel_container);
        // Scrolls the panel's first RecyclerView down by 1000 px, so the size row is laid out and
        // withText can find it.
        first(panel.getView(), RecyclerView.class).scrollBy(0, 1000);
        DetailActivityTest.settle();
        tap(ar, "四人位");
        tap(ar, "×");
        // "×" hides the panel fragment rather than removing it.
        assertTrue(panel.isHidden());
        Object arPage = ar.getSupportFragmentManager().findFragmentById(com.taobao.tphome.item_detail.R.id.ar_fragment_container);
        // The AR page's mSkuId ends as 30013, the same SKU that 原木色 with 四人位 gives in the first
        // test.
        assertEquals("30013", ReflectionHelpers.getField(arPage, "mSkuId"));
    }

    @Test
    public void aPropertyWithoutAKeyIsPassedOverWhileTheOthersAreNamed() {
        HashMap<String, JSONObject> props = new HashMap<>();
        props.put("1627207", JSONObject.parseObject("{\"name\":\"颜色\",\"values\":[{\"vid\":\"1\"}]}"));
        StringBuilder names = new StringBuilder();
        // The empty key adds nothing to names, while the known key adds its name followed by one
        // space, giving "颜色 ". The other collections are passed empty.
        SkuStockHelper.updateSelectStates(new ArrayList<>(Arrays.asList("", "1627207")), names,
                new HashSet<String>(), new HashMap<String, String>(), new HashMap<String, JSONObject>(), props);
        assertEquals("颜色 ", names.toString());
    }

    @Test
    public void quantityThatIsNotANumberStillOpensTheSheet() {
        // "two" is not a number. The sheet still shows its choices and the current quantity falls
        // back to "1".
        HASkuActivity sheet = open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.shop.example/sku?itemId=3001&quantity=two")));
        assertTrue(shownTexts(sheet.getWindow().getDecorView()).containsAll(Arrays.asList("原木色", "三人位")));
        assertEquals("1", cell(sheet, "tphome_sku_quantity", null).getString("currentQuantity"));
    }

    @Test
    public void sheetWithoutAnItemCloses() {
        // Without itemId the sheet toasts and finishes, which also ends waitForSheet early.
        HASkuActivity sheet = open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.shop.example/sku?skuId=30011")));
        assertEquals("缺少必需的商品信息", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());
    }
}
