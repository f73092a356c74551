package com.taobao.pha.tb.phacontainer;

import android.app.Activity;
import android.os.Looper;

import com.taobao.pha.tb.jsbridge.PHABridgeEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A PHA page view with nothing pre-rendered is built with the PHA user agent and its page key, opens
 * its page, and a bridge call from the page is answered back into it.
 */
@RunWith(RobolectricTestRunner.class)
public class PHAWebViewContainerTest {

    @Test
    public void buildsThePageViewAndAnswersItsBridgeCalls() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PHAWebViewContainer container = new PHAWebViewContainer();
        PHAWVUCWebView view = (PHAWVUCWebView) container.createPageView(activity, "app1", "home", "main", false);
        assertTrue(view.getSettings().getUserAgentString().endsWith(" PHA/1.11.0.6"));
        assertEquals("home", view.getPageKey());

        container.openPage(activity, "https://market.example/app/home.html");
        assertEquals("https://market.example/app/home.html", shadowOf(view.getCoreView()).getLastLoadedUrl());

        new PHABridgeEngine(activity, container).call("splashView", "close", "{}", "c1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("window.__pha_callback__&&window.__pha_callback__(\"c1\",false,\"cant find container!\");",
            shadowOf(view.getCoreView()).getLastEvaluatedJavascript());
    }
}
