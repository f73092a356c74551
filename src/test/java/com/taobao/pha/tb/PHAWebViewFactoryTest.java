/*
 * Opens a detail page through the shared web page helper, then checks the class of the view it got
 * and the URL that view loaded.
 */
package com.taobao.pha.tb;

import android.taobao.windvane.extra.uc.preRender.PreRenderWebView;

import com.taobao.homeai.browser.WebPageTest;
import com.taobao.homeai.browser.fragment.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The web page asks the pre-render factory for a view; with nothing pre-rendered it builds and loads its own. */
@RunWith(RobolectricTestRunner.class)
public class PHAWebViewFactoryTest {

    @Test
    public void webPageWithNothingPreRenderedBuildsItsOwnViewAndLoadsTheUrl() {
        WebFragment page = WebPageTest.open("http://h5.m.store.example/awp/core/detail.htm?id=7&hybrid=true");
        assertEquals(PreRenderWebView.class, page.getWebView().getClass());
        // Only the id parameter is compared, so parameters the page adds to the loaded URL don't
        // affect the check.
        String loaded = shadowOf(((PreRenderWebView) page.getWebView()).getCoreView()).getLastLoadedUrl();
        assertEquals("7", android.net.Uri.parse(loaded).getQueryParameter("id"));
    }
}
