/*
 * Tests the item detail page as a link opens it, with a user signed in before each test. open
 * builds the activity from an https link, makes it visible and settles it, and most checks read
 * the texts of visible views in the window. settle runs the main looper 15 times for 100 ms of app
 * time each, with a short real sleep in between, so work from other threads can post back. tap
 * presses the first clickable view around a matching text or tag. imagesExpanded reads the page's
 * cells by reflection to check the expand flags.
 */
package com.taobao.tphome.item_detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.homeai.liquid_ext.feeds.FeedsController;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.login4android.Login;
import com.taobao.tphome.launcher.InitIHomeApp;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.tmall.wireless.tangram3.structure.BaseCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static com.taobao.tphome.host.Views.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Before
    public void setUp() {
        // Frames run only as the clock moves, so the looping loading animation doesn't keep idle() busy.
        ShadowChoreographer.setPaused(true);
        // Signing in and settling before every test lets the sign-in finish before a page opens;
        // the signed-out test logs out on its own.
        Login.loginWithPassword("homeuser", "home1234");
        settle();
    }

    static Intent link(String itemId) {
        // The item id goes in both query parameters, and the package is set so resolution looks
        // only at this app's own activities.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.ihome.com/detail?id=" + itemId + "&itemId=" + itemId))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    public static DetailActivity open(String itemId) {
        // visible() attaches and shows the window, which shownTexts needs because it skips
        // anything not VISIBLE.
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, link(itemId)).setup().visible().get();
        settle();
        return activity;
    }

    public static void settle() {
        // Fifteen rounds give 1.5 s of looper time and about 300 ms of real time for background
        // answers to come back.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** Taps the card that shows the text (or the picture of that address), as a user's finger would. */
    static boolean tap(View view, String text) {
        // && binds before ||, so a view matches either as a TextView with exactly this text or as
        // any view whose tag equals the string, such as an image tagged with its address.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText())) || text.equals(view.getTag())) {
            // Climbs from the match through its parents and clicks the first view that has a click
            // listener, returning the result of that click.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        // If nothing is clicked at this view, its children are searched depth-first in order, and
        // the search stops at the first successful tap.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The expand flag of each image detail cell, as the page's cards are drawn from it. */
    private static String imagesExpanded(DetailActivity page) {
        List<String> flags = new ArrayList<>();
        // The cells are read from the private field "liquidLayout"; only image detail cells are
        // kept, and their expand strings are joined by List.toString, for example "[true, true]"
        // for two cells.
        FeedsController feeds = ReflectionHelpers.getField(page, "liquidLayout");
        for (BaseCell cell : feeds.getCells()) {
            if (DetailActivity.INDEX_DETAIL_IMAGE.equals(cell.l.getString(DetailActivity.COMPONENT_INDEX))) {
                flags.add(cell.l.getString(DetailActivity.KEY_EXPAND));
            }
        }
        return flags.toString();
    }

    @Test
    public void itemLinkOpensThatItemsPage() {
        // Checks that the manifest resolves the link to DetailActivity before the page is opened.
        assertEquals(DetailActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link("3001"), 0).activityInfo.name);

        DetailActivity sofa = open("3001");
        List<String> shown = shownTexts(sofa.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("北欧实木三人沙发"));
        // the brief shows the price that the data carries as a bare number
        assertTrue(shown.toString(), shown.contains("¥2599"));
        assertTrue(shown.contains("立即购买"));
        assertEquals(View.GONE, sofa.findViewById(R.id.loading_container).getVisibility());
        // a tap on the image detail expands every image of it, a second tap collapses them
        assertTrue(tap(sofa.getWindow().getDecorView(), "https://images.example/item/3001_1.png"));
        settle();
        assertEquals("[true, true]", imagesExpanded(sofa));
        assertTrue(tap(sofa.getWindow().getDecorView(), "https://images.example/item/3001_1.png"));
        settle();
        assertEquals("[false, false]", imagesExpanded(sofa));

        // A second page is opened in the same test to show that it displays its own item and
        // nothing from the first page.
        Activity table = open("3002");
        shown = shownTexts(table.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("岩板圆形餐桌"));
        assertFalse(shown.contains("北欧实木三人沙发"));
        // an item taken off sale shows the server's reason instead of the buy buttons
        assertTrue(shown.contains("宝贝已下架"));
        assertFalse(shown.contains("立即购买"));
    }

    @Test
    public void skuAndAddressResultsUpdateTheirCells() {
        DetailActivity activity = open("3001");
        Intent sku = new Intent().putExtra("skuId", "30011").putExtra("pvids", "1:11;2:21").putExtra("quantity", "2")
                .putExtra("price", "2599").putExtra("originalPrice", "3299").putExtra("skuDescription", "原木色 三人位");
        // Delivers a SKU pick as if the SKU screen returned it, with RESULT_OK under the page's
        // SKU request code.
        activity.onActivityResult(DetailActivity.RESULT_CODE_CHANGE_SKU, Activity.RESULT_OK, sku);
        settle();
        // the brief and the SKU cell both show the chosen SKU
        assertEquals(2, Collections.frequency(shownTexts(activity.getWindow().getDecorView()), "原木色 三人位"));

        // SKU "0" is the default SKU: the choice is cleared again
        activity.onActivityResult(DetailActivity.RESULT_CODE_CHANGE_SKU, Activity.RESULT_OK,
                new Intent(sku).putExtra("skuId", "0"));
        settle();
        assertFalse(shownTexts(activity.getWindow().getDecorView()).contains("原木色 三人位"));

        // the address cell's tap opens the address list, whose pick comes back as a result
        assertTrue(tap(activity.getWindow().getDecorView(), "请选择收货地址"));
        Intent address = new Intent().putExtra("deliveryId", "addr_2").putExtra("fullAddress", "上海市/浦东新区/世纪大道 200 号");
        // The address pick comes back under request code 4096, and the page should join the
        // slash-separated parts with spaces, so "上海市/浦东新区/世纪大道 200 号" becomes "上海市 浦东新区 世纪大道 200
        // 号".
        activity.onActivityResult(4096, Activity.RESULT_OK, address);
        settle();
        List<String> shown = shownTexts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("上海市 浦东新区 世纪大道 200 号"));
        assertFalse(shown.contains("请选择收货地址"));
    }

    private static String favIcon(Activity page) {
        return ((TUrlImageView) page.findViewById(R.id.item_detail_action_fav_icon)).getImageUrl();
    }

    @Test
    public void favouriteTurnsOnAndOffAndShareOpensTheSharePanel() {
        // the app's init after consent sets up its share engine
        WelcomeProvision.markProvisionDone();
        // The init runs only after provisioning is marked done, and before the page opens, so the
        // share engine is ready when share is tapped.
        new InitIHomeApp().init(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        Activity activity = open("3001");
        // The favourite state is read from the icon's image address, which changes when a
        // favourite is added.
        assertEquals("https://images.example/icon/fav_off.png", favIcon(activity));
        activity.findViewById(R.id.item_detail_action_fav_btn).performClick();
        settle();
        assertEquals("恭喜，宝贝收藏成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("https://images.example/icon/fav_on.png", favIcon(activity));
        // the server keeps it: the page opened again shows the item as a favourite
        Activity again = open("3001");
        assertTrue(shownTexts(again.getWindow().getDecorView()).contains("已收藏"));
        again.findViewById(R.id.item_detail_action_fav_btn).performClick();
        settle();
        assertEquals("取消宝贝收藏成功", ShadowToast.getTextOfLatestToast());
        // After the favourite is removed, a newly opened page shows the plain "收藏" label.
        assertTrue(shownTexts(open("3001").getWindow().getDecorView()).contains("收藏"));

        // Share is tapped on the first page, which is still alive behind the pages opened later.
        activity.findViewById(R.id.share_button).performClick();
        settle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        assertTrue(shownTexts(panel.getWindow().getDecorView()).containsAll(Arrays.asList("微信好友", "复制链接")));
    }

    @Test
    public void signedOutPageWaitsForTheSignIn() {
        // Logging out and settling before the page opens means the page starts without a user and
        // shows no item.
        Login.logout();
        settle();
        Activity activity = open("3001");
        assertFalse(shownTexts(activity.getWindow().getDecorView()).contains("北欧实木三人沙发"));
        // Signing in again, without reopening the page, should be enough for the already open page
        // to load and show the item.
        Login.loginWithPassword("homeuser", "home1234");
        settle();
        assertTrue(shownTexts(activity.getWindow().getDecorView()).contains("北欧实木三人沙发"));
    }

    @Test
    public void unknownItemShowsTheErrorState() {
        // An id the server doesn't know: loading ends and the bottom bar is hidden, and a retry
        // text is shown in place of the item.
        Activity activity = open("999999");
        List<String> shown = shownTexts(activity.getWindow().getDecorView());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_action_bar).getVisibility());
        assertFalse(shown.toString(), shown.contains("北欧实木三人沙发"));
        assertTrue(shown.toString(), shown.contains("重试"));
    }
}
