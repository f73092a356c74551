/*
 * Opens the tab screen on a page URL, passes the app configuration for that URL into the bridge
 * session, and runs the main looper so the update it posts is applied. Then it reads the title,
 * the tab fragment and the tab pages. The first test goes from an empty screen to two tabs and a
 * tap on the second. The second test uses a tab bar with no items, and the third opens a screen
 * whose intent carries no URL.
 */
package com.taobao.pha.core.tabbar;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHABaseActivity;
import com.taobao.tphome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tab-bar web app opens on its page URL, builds its tabs from the app configuration the page
 * sends back through the session, and switches page and title on a tab tap.
 */
@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {

    @Test
    public void buildsTheTabsFromThePagesConfigurationAndSwitchesOnATap() {
        String url = "https://market.example/app/index.html";
        TabActivity activity = Robolectric.buildActivity(TabActivity.class,
            new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
        // Until the configuration arrives the screen holds no fragments at all, so the tab
        // fragment read below appears only after receive.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());

        JSONObject app = JSONObject.parseObject("{app:{pageUrl:'" + url + "',"
            + "tabBar:{position:0,items:[{pagePath:'home.html',name:'Home'},{pagePath:'cart.html',name:'Cart'}]},"
            + "pages:[{pagePath:'https://market.example/app/home.html',defaultTitle:'Home page'},"
            + "{pagePath:'https://market.example/app/cart.html',defaultTitle:'My cart'}]}}");
        // Tab items give paths relative to pageUrl while pages give full URLs, and receive is
        // expected to accept the configuration for the URL the screen was opened on.
        assertTrue(tb.JsBridgeSession.receive(url, app));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The title is the defaultTitle of the first tab's page: home.html resolved against the
        // folder of index.html.
        assertEquals("Home page", activity.getTitle().toString());

        TabFragment tabs = (TabFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_page");
        // The bar is the second child of the second child of the tab fragment's root, and its
        // child 1 is the Cart item.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) tabs.getView()).getChildAt(1)).getChildAt(1);
        bar.getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("My cart", activity.getTitle().toString());
        TabPageFragment cart = (TabPageFragment) tabs.getChildFragmentManager()
            .findFragmentByTag("https://market.example/app/cart.html");
        assertEquals("https://market.example/app/cart.html",
            shadowOf(cart.getWebView().getCoreView()).getLastLoadedUrl());
    }

    @Test
    public void buildsThePageFromATabBarWithoutItems() {
        String url = "https://market.example/app/plain.html";
        TabActivity activity = Robolectric.buildActivity(TabActivity.class,
            new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
        // A tabBar with only a position and no items still builds the page from its single pages
        // entry.
        assertTrue(tb.JsBridgeSession.receive(url, JSONObject.parseObject("{app:{pageUrl:'" + url + "',"
            + "tabBar:{position:0},pages:[{pagePath:'" + url + "',defaultTitle:'Plain page'}]}}")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Plain page", activity.getTitle().toString());
    }

    @Test
    public void opensWithoutADataStringAfterAnEarlierPageWasOpened() {
        Robolectric.buildActivity(TabActivity.class,
            new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.example/app/index.html"))).setup();
        // the runtime still holds that page's info; this screen has no session of its own
        TabActivity activity = Robolectric.buildActivity(TabActivity.class, new Intent()).setup().get();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }
}
