/*
 * Opens the coupon sheet (VesselActivity) and the float web sheet (FloatLiquidWebActivity) from
 * explicit intents whose data URI carries the sheet's query parameters. It then checks the page
 * each sheet loads and the ways each one closes. Every test pauses the choreographer first and
 * calls DetailActivityTest.settle after each step, so entry and exit animations play out on the
 * looper clock before assertions read the result. The coupon sheet also answers page calls made
 * through callNative with a callback.
 */
package com.taobao.tphome.item_detail.vessel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.browser.BrowserHybridWebView;
import com.taobao.tphome.item_detail.DetailActivityTest;
import com.taobao.tphome.item_detail.webview.FloatLiquidWebActivity;
import com.taobao.vessel.base.DescWeexController;
import com.taobao.vessel.weex.VesselWeexView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The coupon sheet and the float web sheet: each opens with its URL input and closes again. */
@RunWith(RobolectricTestRunner.class)
public class SheetsTest {

    /**
     * The class fixes the component, and the query string is the only part that varies; a sheet
     * reads inputs such as itemId, sellerId, ratio or webUrl from it.
     */
    private static Intent sheet(Class<? extends Activity> screen, String query) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .setData(Uri.parse("https://m.ihome.com/sheet?" + query));
    }

    @Test
    public void couponSheetAnswersThePagesCallsAndCloses() {
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(VesselActivity.class,
                sheet(VesselActivity.class, "itemId=3001&sellerId=5001&ratio=0.7")).setup().get();
        DetailActivityTest.settle();
        VesselWeexView page = activity.findViewById(R.id.web_view);
        // The sheet picks its page from the intent; only the coupon page path is checked, not the
        // query appended to it.
        assertTrue(page.getUrl().contains("/detail-pages/pages/quan2020?"));

        // Results are collected in a list because the callback is an anonymous class; get(0) below
        // needs callNative to have invoked it before returning.
        final List<Object> answers = new ArrayList<>();
        DescWeexController answer = new DescWeexController() {
            @Override
            public void invoke(Object result) {
                answers.add(result);
            }
        };
        page.callNative(Collections.<String, Object>singletonMap("method", "get_detail_data"), answer);
        JSONObject data = (JSONObject) answers.get(0);
        // The detail data echoes the itemId and sellerId from the intent query, with a seller type
        // of B.
        assertEquals("3001", data.getJSONObject("item").getString("itemId"));
        assertEquals("5001", data.getJSONObject("seller").getString("userId"));
        assertEquals("B", data.getJSONObject("seller").getString("sellerType"));

        // a tap above the sheet closes it once the exit animation has run
        activity.findViewById(R.id.activity_vessel_upper_dummy).performClick();
        DetailActivityTest.settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageCanCloseTheCouponSheet() {
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(VesselActivity.class,
                sheet(VesselActivity.class, "itemId=3002&sellerId=5002")).setup().get();
        DetailActivityTest.settle();
        VesselWeexView page = activity.findViewById(R.id.web_view);
        Map<String, Object> close = new HashMap<>();
        close.put("method", "close_page");
        // close_page needs no answer, so the callback is null.
        page.callNative(close, null);
        DetailActivityTest.settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void floatWebSheetLoadsItsUrlAndItsBackButtonCloses() {
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(FloatLiquidWebActivity.class,
                sheet(FloatLiquidWebActivity.class, "webUrl=https%3A%2F%2Fm.ihome.com%2Fhelp&title=help&ratio=0.6")).setup().get();
        DetailActivityTest.settle();
        BrowserHybridWebView web = activity.findViewById(com.taobao.tphome.item_detail.webview.R.id.web_view);
        assertEquals("https://m.ihome.com/help", web.getUrl());
        assertFalse(activity.isFinishing());
        activity.findViewById(com.taobao.tphome.item_detail.webview.R.id.back_button).performClick();
        DetailActivityTest.settle();
        assertTrue(activity.isFinishing());
    }

    /**
     * With no data URI there is no item or seller to read, yet the sheet must still stay open on
     * setup and close on the outside tap.
     */
    @Test
    public void couponSheetOpenedWithoutALinkStillOpensAndCloses() {
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(VesselActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VesselActivity.class)).setup().get();
        DetailActivityTest.settle();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.activity_vessel_upper_dummy).performClick();
        DetailActivityTest.settle();
        assertTrue(activity.isFinishing());
    }
}
