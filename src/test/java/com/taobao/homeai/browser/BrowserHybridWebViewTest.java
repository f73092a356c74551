/*
 * Checks that a BrowserHybridWebView built in a started activity has the screen size in its user
 * agent exactly once.
 */
package com.taobao.homeai.browser;

import android.app.Activity;

import com.taobao.homeai.browser.utils.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's web view, as the video feed's items layer creates it. */
@RunWith(RobolectricTestRunner.class)
public class BrowserHybridWebViewTest {

    @Test
    public void theUserAgentCarriesTheScreenSizeOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String ua = new BrowserHybridWebView(activity).getSettings().getUserAgentString();
        // The marker is a space followed by width X height, for example " 1080X1920" on a 1080 by
        // 1920 screen.
        String screen = String.format(" %dX%d", ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
        assertTrue(ua, ua.contains(screen));
        // Equal first and last indexes mean the marker was not added twice.
        assertEquals(ua, ua.indexOf(screen), ua.lastIndexOf(screen));
    }
}
