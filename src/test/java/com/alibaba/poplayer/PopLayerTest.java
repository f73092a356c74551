package com.alibaba.poplayer;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.poplayer.factory.view.PopLayerWebView;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.tphome.homepage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Launch job InitTBPoplayer: a poplayer:// link opened in the app shows the layer its served config names. */
@RunWith(RobolectricTestRunner.class)
public class PopLayerTest {

    private static MainActivity home() {
        ShadowChoreographer.setPaused(true);
        WelcomeProvision.markProvisionDone();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    private static PopLayerWebView layer(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof PopLayerWebView) {
                return (PopLayerWebView) child;
            }
        }
        return null;
    }

    @Test
    public void configuredUriShowsItsLayerOverThePage() {
        MainActivity main = home();
        // the Nav rule turns the link into the POP broadcast and opens no page
        assertFalse(Nav.from(main).toUri("poplayer://newcomer?from=home"));
        settle();
        PopLayerWebView shown = layer(main);
        assertNotNull(shown);
        // no type and no params: a web view of the config's url (PageConfigManager2's default)
        assertEquals("https://pages.example/pop/newcomer-coupon.html", shadowOf(shown.getWebView()).getLastLoadedUrl());
        shown.close();
        assertNull(shown.getParent());
    }

    @Test
    public void expiredOrUnknownUriShowsNothingButADirectConfigShows() {
        MainActivity main = home();
        // spring_sale's window closed in 2020; nothing is configured for the other uri
        Nav.from(main).toUri("poplayer://spring_sale");
        Nav.from(main).toUri("poplayer://unknown");
        settle();
        assertNull(layer(main));
        // openType=directly carries the whole config in its params
        String config = "{\"uuid\":\"direct\",\"type\":\"webview\",\"params\":\"{\\\"url\\\":\\\"https://pages.example/pop/direct.html\\\"}\"}";
        Nav.from(main).toUri("poplayer://unknown?openType=directly&params=" + Uri.encode(config));
        settle();
        assertEquals("https://pages.example/pop/direct.html", shadowOf(layer(main).getWebView()).getLastLoadedUrl());
    }
}
