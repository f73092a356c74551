package com.taobao.homeai.browser;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.View;

import com.taobao.homeai.browser.fragment.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /** Opens a URL as a tap on a link does and returns the web page the screen shows. */
    public static WebFragment open(String url) {
        // setPackage keeps resolution inside the app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity gives null when no activity of the app handles the URL, which fails the
        // test here with a NullPointerException.
        String activity = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        try {
            intent.setClassName(RuntimeEnvironment.getApplication(), activity);
            // asSubclass throws if the resolved class is not a BrowserActivity.
            BrowserActivity screen = Robolectric.buildActivity(Class.forName(activity).asSubclass(BrowserActivity.class), intent).setup().get();
            // Idling lets posted fragment work finish before the fragments are searched.
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof WebFragment) {
                    return (WebFragment) fragment;
                }
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // Returns null when the screen holds no WebFragment.
        return null;
    }

    /** A page's call to a bridge; returns the script that answers the page. */
    public static String call(WebFragment page, String bridge, String action, String params) {
        android.webkit.WebView core = page.getWebView().getCoreView();
        shadowOf(core).getWebViewClient().shouldOverrideUrlLoading(core, "hybrid://" + bridge + ":7/" + action + "?" + Uri.encode(params));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the latest evaluated script is returned.
        return shadowOf(core).getLastEvaluatedJavascript();
    }

    @Test
    public void detailPageLoadsItsUrlAndHidesTheLoadingViewWhenDone() {
        WebFragment page = open("http://h5.m.store.example/awp/core/detail.htm?id=42&hybrid=true");
        assertNotNull(page);
        WVUCWebView webView = (WVUCWebView) page.getWebView();
        String loaded = shadowOf(webView.getCoreView()).getLastLoadedUrl();
        // hideNaviBarBack=true is not in the opened URL, so the page must add it before loading.
        assertTrue(loaded, loaded.contains("id=42") && loaded.contains("hideNaviBarBack=true"));
        // The loading view must be gone once the page has loaded.
        View loading = page.getView().findViewById(com.taobao.tphome.R.id.tb_hybrid_webview_animAera);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void orderPageCarriesTheAppTtidInItsExParams() {
        WebFragment page = open("https://main.m.taobao.com/order/index.html?buyParam=7_1&exParams=" + Uri.encode("{\"src\":\"cart\"}"));
        String loaded = shadowOf(page.getWebView().getCoreView()).getLastLoadedUrl();
        com.alibaba.fastjson.JSONObject exParams = com.alibaba.fastjson.JSON.parseObject(Uri.parse(loaded).getQueryParameter("exParams"));
        assertEquals("cart", exParams.getString("src"));
        // The ttid from WindVane's global config joins exParams, while the caller's src stays.
        assertEquals(android.taobao.windvane.config.GlobalConfig.getInstance().getTtid(), exParams.getString("ttid"));
        assertTrue(loaded, loaded.contains("buyParam=7_1"));

        // Without exParams in the URL, the loaded URL still gets one that holds a ttid.
        page = open("https://main.m.taobao.com/order/index.html?buyParam=7_1");
        loaded = shadowOf(page.getWebView().getCoreView()).getLastLoadedUrl();
        assertNotNull(com.alibaba.fastjson.JSON.parseObject(Uri.parse(loaded).getQueryParameter("exParams")).getString("ttid"));
    }
}
