/*
 * Hosts a BrowserFragment in a test activity and checks which child page it picks: a wh_weex URL
 * gets a WeexFragment, while a URL forced to H5 with _wx_f_=2 or a plain URL gets a WebFragment. A
 * degrade broadcast must swap the Weex page for a web page on the given URL and destroy the Weex
 * instance.
 */
package com.taobao.homeai.browser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.taobao.homeai.activity.FragmentContainerActivity;
import com.taobao.homeai.browser.fragment.weexfragment.WeexFragment;
import com.taobao.weex.TBWXSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.support.WeexConstants;
import me.yokeyword.fragmentation.ISupportFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The routed page: BrowserFragment with the full_path argument that the main screen hands it. */
@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest {

    public static class Host extends FragmentContainerActivity {
        @Override
        public ISupportFragment createFragment(Intent intent) {
            BrowserFragment fragment = new BrowserFragment();
            Bundle args = new Bundle();
            // The intent's full_path extra becomes the fragment's argument of the same key.
            args.putString("full_path", intent.getStringExtra("full_path"));
            fragment.setArguments(args);
            return fragment;
        }
    }

    private static Fragment page(BrowserFragment browser) {
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<Fragment> children = browser.getChildFragmentManager().getFragments();
        // The newest child fragment counts as the shown page, so after a degrade it is the
        // replacement rather than the Weex page.
        return children.get(children.size() - 1);
    }

    private static BrowserFragment open(String url) {
        Host host = Robolectric.buildActivity(Host.class, new Intent().putExtra("full_path", url)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BrowserFragment) {
                return (BrowserFragment) fragment;
            }
        }
        // Throwing instead of returning null makes a missing fragment fail with a clear message.
        throw new AssertionError("no BrowserFragment");
    }

    @Test
    public void weexPageRendersItsBundleAndDegradesToH5OnBroadcast() {
        TBWXSDKEngine.initSDKEngine();
        BrowserFragment browser = open("https://pages.example/act/sale?wh_weex=true");
        WeexFragment weex = (WeexFragment) page(browser);
        // The Weex page's URL carries _wx_f_=1, added to the URL that was opened.
        assertTrue(weex.getOriginalUrl(), weex.getOriginalUrl().contains("_wx_f_=1"));

        Intent degrade = new Intent(BrowserFragment.DEGRADE_ACTION)
                .putExtra(WeexConstants.weexUrlKey, "https://pages.example/act/sale?hybrid=true&_wx_f_=2");
        // The broadcast goes through LocalBroadcastManager; page() idles the looper, which
        // delivers it before the children are read.
        LocalBroadcastManager.getInstance(browser.getContext()).sendBroadcast(degrade);
        WebFragment web = (WebFragment) page(browser);
        assertEquals("https://pages.example/act/sale?hybrid=true&_wx_f_=2", web.url);
        // The replaced Weex instance must be destroyed, not left running.
        assertTrue(weex.getWXSDKInstance().isDestroyed());
    }

    @Test
    public void forcedH5AndPlainPagesOpenAsWebPages() {
        // _wx_f_=2 wins over wh_weex=true and opens a web page.
        assertEquals(WebFragment.class, page(open("https://pages.example/act/sale?wh_weex=true&_wx_f_=2")).getClass());
        assertEquals(WebFragment.class, page(open("https://pages.example/act/plain")).getClass());
    }
}
