/*
 * Checks which result codes an H5 SKU fragment passes to its outside listener when events are
 * posted through H5SkuBridge. No fragment is ever shown. Each open builds a fresh one from a
 * bottom bar style and a minimal model, and every fragment reports into the same results list. The
 * expected counts show that only the latest opened fragment that is not destroyed turns posted
 * events into results.
 */
package com.taobao.tao.sku.view;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.tao.newsku.NewSkuModel;
import com.taobao.tao.sku.entity.dto.DisplayDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tb.H5SkuBridge;
import tb.SkuOutsideNotifyListener;

import static org.junit.Assert.assertEquals;

/** The H5 SKU panel: the page's confirm events give the host buy (1), cart (2) or close (3). */
@RunWith(RobolectricTestRunner.class)
public class H5SkuFragmentTest {

    /**
     * Shared by every fragment opened in one test. JUnit makes a new test instance for each test
     * method, so each test starts with an empty list.
     */
    private final List<Integer> results = new ArrayList<>();

    private H5SkuFragment open(String bottomBarStyle) {
        H5SkuFragment fragment = H5SkuFragment.newDialogInstance(null);
        fragment.setSkuOutsideNotifyListener(new SkuOutsideNotifyListener() {
            @Override
            public void onSkuResult(int result, Object data) {
                results.add(result);
            }

            @Override
            public void onNotify(int notice, Object data) {
            }
        });
        DisplayDTO display = new DisplayDTO();
        display.bottomBarStyle = bottomBarStyle;
        fragment.setDisplayDTO(display);
        // The model holds only an item id and an h5Url under skuCore, which is enough for the
        // fragment to accept it.
        fragment.setSkuModel(new NewSkuModel(new NodeBundle(JSONObject.parseObject(
                "{\"item\":{\"itemId\":\"7\"},\"skuCore\":{\"h5Url\":\"https://m.shop.example/h5sku\"}}"))));
        return fragment;
    }

    @Test
    public void confirmPicksTheResultByBottomBarStyleAndForceBuyNow() {
        // Six posts are expected to produce five results: 1, 2, 1, 3, 3. Under confirm_buy, event
        // 5 gives buy (1). Under addcartonly, event 6 gives cart (2). After forceBuyNow is posted
        // as "TRUE", the next result is buy (1) rather than cart. With no style set, events 7 and
        // 8 each give close (3).
        open("bottombar_style_confirm_buy");
        H5SkuBridge.post(5, null);
        open("bottombar_style_addcartonly");
        H5SkuBridge.post(6, null);
        H5SkuBridge.post(10, Collections.singletonMap("forceBuyNow", "TRUE"));
        H5SkuBridge.post(7, null);
        open(null);
        H5SkuBridge.post(7, null);
        H5SkuBridge.post(8, null);
        assertEquals(java.util.Arrays.asList(1, 2, 1, 3, 3), results);
    }

    @Test
    public void aClosedPanelHandsThePageBackToTheOneBelow() {
        open("bottombar_style_buyonly");
        // The second fragment is destroyed right after it is opened. The post that follows yields
        // only buy (1), which comes from the buyonly fragment below it, so the destroyed fragment
        // reports nothing.
        open("bottombar_style_confirm_addcart").onDestroy();
        H5SkuBridge.post(5, null);
        assertEquals(Collections.singletonList(1), results);
    }
    @Test
    public void aViewEventWithoutViewNamesCountsAsInsideTheSkuView() {
        open(null);
        // Event 11 carries a propPath and no view names. The single expected result is 5.
        H5SkuBridge.post(11, Collections.singletonMap("propPath", "1627207:28320"));
        assertEquals(Collections.singletonList(5), results);
    }
}
