/*
 * Drives the goods-binding activity for a publish form with the goods served in this setup. The
 * activity is opened through its route with a limit and any goods already linked. For a signed-in
 * user it lists goods in pages, and OK returns the selection in the result intent. The tests cover
 * the limit and its toast, paging to the final page, a linked item found on a later page, and a
 * refresh while more goods are loading. They also cover a signed-out failure that a resend
 * recovers from. settle is called after each step that loads or queues work, before anything is
 * checked.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.taobao.login4android.Login;
import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.qianniu.ShareBindGoodsActivity;
import com.taobao.taopai.business.qianniu.view.IRecyclerView;
import com.taobao.taopai.business.qianniu.view.LoadMoreFooterView;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.tphome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs with the xxhdpi density qualifier, so dp-based sizes resolve as on such a
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class ShareBindGoodsActivityTest {

    /** The publish form opens the bind-goods route with the goods already linked and the limit. */
    private static Intent bindGoodsIntent(int maxCount, ArrayList<GoodsListItemModel> selected) {
        // The route is resolved through the package manager first. The asserts also check that the
        // manifest maps this route to ShareBindGoodsActivity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RouteUrls.QN_BIND_GOODS));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(ShareBindGoodsActivity.class.getName(), info.activityInfo.name);
        // Extras are keyed tag_max_count and selected_items. Some tests pass null for the selected
        // goods.
        intent.putExtra("tag_max_count", maxCount);
        intent.putExtra("selected_items", selected);
        return intent;
    }

    private static void tapRow(RecyclerView list, int position) {
        // Rows only have view holders while they are laid out. settle lets the tap's updates
        // finish before the caller checks them.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    @Test
    public void sellerPicksGoodsUpToTheLimitPagesOnAndGetsThemBack() {
        // Signs in first, because without a session the list fails, as the last test shows.
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        ArrayList<GoodsListItemModel> linked = new ArrayList<>();
        linked.add(new GoodsListItemModel("布艺转角沙发", "沙发", null, "4101"));
        ShareBindGoodsActivity activity = Robolectric.buildActivity(ShareBindGoodsActivity.class,
                bindGoodsIntent(2, linked)).setup().get();
        settle(activity);

        IRecyclerView list = activity.findViewById(R.id.rv_taopai_goods_decoration_goods_goods_list);
        // The first page of the shop's goods, and its footer.
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("北欧实木三人沙发", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_goods_title)).getText().toString());
        // Row 1 already shows checked before any tap. This fits the linked item "4101", which also
        // comes back first in the result.
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_goods_check).isSelected());
        // The limit of 2 from the intent is shown on its own.
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_max_count_info)).getText().toString());

        tapRow(list, 2);
        // One linked item plus the tap on row 2 makes two, shown as "2/", and OK becomes enabled.
        assertEquals("2/", ((TextView) activity.findViewById(R.id.tv_select_count)).getText().toString());
        assertTrue(activity.findViewById(R.id.btn_ok).isEnabled());
        tapRow(list, 3);
        // A third pick would pass the limit of 2. The toast names the limit and row 3 stays
        // unchecked.
        assertEquals("最多只能选择2个商品", ShadowToast.getTextOfLatestToast());
        assertFalse(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_goods_check).isSelected());

        // Scrolling to the end loads the second and last page.
        list.scrollBy(0, 100000);
        settle(activity);
        // The second page adds two goods: 20 + 2 goods plus the footer gives 23. The footer's
        // THE_END status means no further page follows.
        assertEquals(23, list.getAdapter().getItemCount());
        assertEquals(LoadMoreFooterView.Status.THE_END, list.getLoadMoreFooterView().getStatus());

        activity.findViewById(R.id.btn_ok).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<GoodsListItemModel> chosen = ShareBindGoodsActivity.getSelectedItemsFromIntent(shadow.getResultIntent());
        assertEquals(2, chosen.size());
        // Results come back with the linked item first and then the tapped row, so row 2 was
        // "4102", "岩板餐桌".
        assertEquals("4101", chosen.get(0).itemId);
        assertEquals("4102", chosen.get(1).itemId);
        assertEquals("岩板餐桌", chosen.get(1).title);
    }

    @Test
    public void aLinkedItemOnTheSecondPageStaysSelected() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        ArrayList<GoodsListItemModel> linked = new ArrayList<>();
        // This linked item is not on the first page, which holds positions 0 to 19.
        linked.add(new GoodsListItemModel("懒人沙发", "沙发", null, "4121"));
        ShareBindGoodsActivity activity = Robolectric.buildActivity(ShareBindGoodsActivity.class,
                bindGoodsIntent(6, linked)).setup().get();
        settle(activity);
        IRecyclerView list = activity.findViewById(R.id.rv_taopai_goods_decoration_goods_goods_list);
        list.scrollBy(0, 100000);
        settle(activity);
        // The first scroll loads page two. The second scroll brings position 21, the last good,
        // into layout so its view holder exists.
        list.scrollBy(0, 100000);
        settle(activity);
        assertTrue(list.findViewHolderForAdapterPosition(21).itemView.findViewById(R.id.iv_goods_check).isSelected());

        activity.findViewById(R.id.btn_ok).performClick();
        ArrayList<GoodsListItemModel> chosen = ShareBindGoodsActivity.getSelectedItemsFromIntent(shadowOf(activity).getResultIntent());
        // No row was tapped, so only the linked item comes back.
        assertEquals(1, chosen.size());
        assertEquals("4121", chosen.get(0).itemId);
    }

    @Test
    public void aPullToRefreshDuringLoadMoreStartsThePagingAgain() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        ShareBindGoodsActivity activity = Robolectric.buildActivity(ShareBindGoodsActivity.class,
                bindGoodsIntent(6, null)).setup().get();
        settle(activity);
        IRecyclerView list = activity.findViewById(R.id.rv_taopai_goods_decoration_goods_goods_list);
        assertEquals(21, list.getAdapter().getItemCount());

        // The second page is still on its way when the seller pulls to refresh.
        list.scrollBy(0, 100000);
        // The refresh starts while the load-more started by the scroll is still pending, since
        // there was no settle in between. The count stays 21, so that late page is not appended to
        // the fresh first page.
        activity.onRefresh();
        settle(activity);
        assertEquals(21, list.getAdapter().getItemCount());

        // Paging goes on from the fresh first page.
        list.scrollBy(0, -100000);
        settle(activity);
        list.scrollBy(0, 100000);
        settle(activity);
        assertEquals(23, list.getAdapter().getItemCount());
        assertEquals(LoadMoreFooterView.Status.THE_END, list.getLoadMoreFooterView().getStatus());
    }

    @Test
    public void signedOutTheListFailsWithAResendThatLoadsAgain() {
        // No sign-in in this test, so the list request fails and the error panel shows "任务列表加载失败".
        ShareBindGoodsActivity activity = Robolectric.buildActivity(ShareBindGoodsActivity.class,
                bindGoodsIntent(6, null)).setup().get();
        settle(activity);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.ll_taopai_goods_list_request_error).getVisibility());
        assertEquals("任务列表加载失败", ((TextView) activity.findViewById(R.id.tv_taopai_goods_list_request_error)).getText().toString());

        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        // Lets work queued by the sign-in run before the resend is tapped.
        settle();
        activity.findViewById(R.id.tv_taopai_goods_list_resend_request).performClick();
        settle(activity);
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.ll_taopai_goods_list_request_error).getVisibility());
        IRecyclerView list = activity.findViewById(R.id.rv_taopai_goods_decoration_goods_goods_list);
        // After the resend the error panel hides and the first page, 20 goods plus the footer, is
        // listed.
        assertEquals(21, list.getAdapter().getItemCount());
    }
}
