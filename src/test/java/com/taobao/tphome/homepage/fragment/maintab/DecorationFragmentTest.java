package com.taobao.tphome.homepage.fragment.maintab;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.tphome.homepage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DecorationFragmentTest {

    @Test
    public void decorationRouteOpensItsWebPageInTheMainScreen() {
        WelcomeProvision.markProvisionDone();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/main"))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Nav.from(main).toUri("tphome://m.tphome.com/decoration?url=" + Uri.encode("https://pages.example/decoration/guide?id=7"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> pages = main.getSupportFragmentManager().getFragments();
        DecorationFragment page = (DecorationFragment) pages.get(pages.size() - 1);
        String loaded = shadowOf(page.getWebView().getCoreView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://pages.example/decoration/guide?id=7"));
    }
}
