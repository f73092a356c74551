/*
 * Checks that with pre-rendering switched on through the PRA config, a tel: link still passes Nav
 * and starts an activity with that data. The test sets enable and disableDeviceCheck and runs
 * PRAInitializer.initDelayed with an adapter that creates plain WVUCWebViews. It lets the main
 * looper run what the start posted, then navigates from a fresh activity. The config is emptied in
 * finally so that other tests start without PRA.
 */
package com.taobao.PRA;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.taobao.android.nav.Nav;
import com.taobao.orange.OrangeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pre-rendering on navigation: a link that is no web page passes the PRA navigation hook and opens. */
@RunWith(RobolectricTestRunner.class)
public class PreRenderNavTest {

    @Test
    public void aDialLinkOpensWhilePreRenderIsOn() {
        Map<String, String> pra = new HashMap<>();
        pra.put("enable", "true");
        pra.put("disableDeviceCheck", "true");
        OrangeConfig.getInstance().setConfigs("PRA", pra);
        try {
            PRAInitializer.initDelayed(new PRAAdapterManager.PRAAdapter() {
                @Override
                public WVUCWebView createWebView(Context context) {
                    return new WVUCWebView(context);
                }

                @Override
                public Application getApplication() {
                    return RuntimeEnvironment.getApplication();
                }

                @Override
                public String getPageMap() {
                    return "{}";
                }
            }, 0, () -> { });
            shadowOf(Looper.getMainLooper()).idle();

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // toUri must return true and the next started intent must carry the same tel: data,
            // which shows the navigation hook let the link through unchanged.
            assertTrue(Nav.from(activity).allowEscape().toUri("tel:10086"));
            assertEquals("tel:10086", shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            OrangeConfig.getInstance().setConfigs("PRA", new HashMap<String, String>());
        }
    }
}
