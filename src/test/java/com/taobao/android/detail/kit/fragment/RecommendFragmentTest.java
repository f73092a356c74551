/*
 * Opens the recommendation sheet through its static start method on a plain fragment activity,
 * then takes it as the first fragment the support manager holds. The first test checks the URL the
 * sheet shows and sends the page's close call through the vessel view. The second test cuts the
 * network before starting and looks for the retry text.
 */
package com.taobao.android.detail.kit.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.taobao.tphome.host.Views;
import com.taobao.vessel.VesselView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Weex recommendation sheet: it loads its page with the detail version, closes on the page's close_page call, and shows the error view offline. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

    @Test
    public void sheetLoadsThePageAndClosesWhenThePageAsks() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecommendFragment.startFragment(activity, "https://m.tphome.com/recommend?shopId=5001", "a2141.7631564", "5001", "3001");
        shadowOf(Looper.getMainLooper()).idle();
        RecommendFragment sheet = (RecommendFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The given URL already has a query, so the version parameter is joined with an ampersand.
        // The lookup must find a view showing that full URL.
        assertNotNull(Views.withText(sheet.getView(), "https://m.tphome.com/recommend?shopId=5001&detail_v=3.1.8"));

        // The vessel view is read by reflection so that a close_page method map can be sent to it,
        // with no callback, as the loaded page would send it.
        Field vessel = RecommendFragment.class.getDeclaredField("mVesselView");
        vessel.setAccessible(true);
        ((VesselView) vessel.get(sheet)).callNative(Collections.<String, Object>singletonMap("method", "close_page"), null);
        // The main looper's clock moves 400 ms ahead so that any removal delayed on it has run
        // before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(sheet.isAdded());
    }

    @Test
    public void offlineTheErrorViewShows() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity manager report no connection before the
        // sheet starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RecommendFragment.startFragment(activity, "https://m.tphome.com/recommend?shopId=5001", "", "5001", "3001");
        shadowOf(Looper.getMainLooper()).idle();
        // The retry text is looked up inside the sheet's own view and must be on screen, not
        // merely present.
        View retry = Views.withText(activity.getSupportFragmentManager().getFragments().get(0).getView(), "重新加载");
        assertTrue(retry.isShown());
    }
}
