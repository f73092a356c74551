/*
 * Drives the store list page through its deep link and covers three cases: paging through the
 * list, a tap through to a shop page, and a failed first load recovered by retry. open() first
 * checks that the package manager resolves the link to this activity, so a broken route fails
 * before the activity is built. One test installs a handler that always throws. The @After method
 * re-registers the normal StoreListHandler so later tests get the real data again.
 */
package com.taobao.tphome.mine.storelist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.taobao.tphome.mine.MineTest;
import com.taobao.tphome.shop.TPHShopActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mtopsdk.server.ApiCall;
import mtopsdk.server.ApiError;
import mtopsdk.server.ApiHandler;
import mtopsdk.server.LiquidPageHandler;
import mtopsdk.server.StoreListHandler;

import static com.taobao.tphome.host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TPHomeStoreListActivityTest {

    @After
    public void restoreServer() {
        // Registering under the same page name replaces whatever handler a test installed. The
        // retry test also calls this in the middle of its run.
        LiquidPageHandler.register("liquid_mine_store_list", new StoreListHandler());
    }

    private static Activity open() {
        Intent intent = MineTest.link("tphome://m.tphome.com/storelist");
        // The resolved activity must be this class, not merely some activity that accepts the
        // link.
        assertEquals(TPHomeStoreListActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(TPHomeStoreListActivity.class, intent).setup().get();
        MineTest.idle();
        return activity;
    }

    @Test
    public void storeListShowsTheFirstPageAndLoadsTheNextAsTheListEnds() {
        Activity activity = open();
        // Two stores a page: the list's end asks for the second page, and no third is asked for.
        String shown = MineTest.texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("北欧家居体验馆") && shown.contains("新中式木作展厅")
                && shown.contains("软装生活馆") && shown.contains("上海家居设计中心"));
        TPHomeStoreListFragment fragment = (TPHomeStoreListFragment) ((TPHomeStoreListActivity) activity).getTopFragment();
        // hasNextPage is read from the presenter's page state. Four stores at two per page means
        // both pages were fetched during idle, and the second page reports no further page.
        assertTrue(!fragment.getPresenter().page.getBooleanValue("hasNextPage"));
    }

    @Test
    public void aTapOnAStoreOpensItsShopPage() {
        Activity activity = open();
        View card = withText(activity.getWindow().getDecorView(), "新中式木作展厅");
        // Climbs from the matched text view to the enclosing DXRootView and clicks that card view.
        // The loop assumes such an ancestor exists.
        while (!(card instanceof com.taobao.android.dinamicx.DXRootView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        MineTest.idle();
        Intent shop = MineTest.lastStarted();
        // The tapped store is the second one, and its shop id must arrive as the shopId query
        // parameter. Resolving the started intent confirms that it routes to the shop activity.
        assertEquals("1002", shop.getData().getQueryParameter("shopId"));
        assertEquals(TPHShopActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(shop, 0).activityInfo.name);
    }

    @Test
    public void aFailedFirstPageShowsTheErrorViewAndItsRetryLoadsTheList() {
        // A handler that always throws ApiError makes the first page load fail, so the page has to
        // show its error view with the retry label.
        LiquidPageHandler.register("liquid_mine_store_list", new ApiHandler() {
            @Override
            public Object answer(ApiCall call) throws ApiError {
                throw new ApiError("FAIL_BIZ_BUSY", "服务繁忙");
            }
        });
        Activity activity = open();
        View retry = withText(activity.getWindow().getDecorView(), "重试");
        assertTrue(MineTest.texts(activity.getWindow().getDecorView()), retry != null);

        // The normal handler is restored before the tap, so the retry fetch succeeds and the first
        // store appears.
        restoreServer();
        retry.performClick();
        MineTest.idle();
        String shown = MineTest.texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("北欧家居体验馆"));
    }
}
