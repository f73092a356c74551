/*
 * Checks the link rules installed by InitIHomeNav by asking Nav, through intentForUri, which
 * intent a URL would produce, without starting anything, and comparing that intent's data string.
 * The pop-layer case instead calls toUri and listens for local broadcasts. Setup runs init, then
 * loads the config, then idles the main looper so posted work has run before any URL is resolved.
 */
package com.taobao.homeai.processor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.launcher.InitIHomeNav;
import com.taobao.homeai.utils.CommonOrangeConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The URL rules that the app's Nav init installs, as a link opened in the app meets them. */
@RunWith(RobolectricTestRunner.class)
public class NavProcessorTest {

    @Before
    public void started() {
        // the app's Nav job (InitNav) and the config its rules come from
        new InitIHomeNav().init(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        CommonOrangeConfig.getInstance().loadOrangeConfig();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when Nav yields no intent for the URL; otherwise returns the target as a
     * string.
     */
    private static String target(String url) {
        Intent intent = Nav.from(RuntimeEnvironment.getApplication()).intentForUri(url);
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void rewriteRulesTurnWebPagesIntoAppPages() {
        // The web path maps to the followList screen, keeping the original query (uid=3) and
        // adding wh_weex=false.
        String follow = target("https://market.m.taobao.com/app/mtb/ihome-app/pages/my-follow?uid=3");
        assertTrue(follow, follow.startsWith("ihome://m.ihome.com/followList?") && follow.contains("uid=3") && follow.contains("wh_weex=false"));
        // the same page path goes to two screens by an exact query value
        assertTrue(target("https://m.taobao.com/app/mtb/ihome-app/pages/tags?ignoreClientIntercept=true&id=8")
                .startsWith("ihome://m.ihome.com/tomodachi?"));
        assertTrue(target("https://m.taobao.com/app/mtb/ihome-app/pages/tags?ignoreClientIntercept=false&id=8")
                .startsWith("ihome://m.ihome.com/tagContent?"));
        // Without ignoreClientIntercept, neither rule matches and the web link is left as it was.
        assertTrue(target("https://m.taobao.com/app/mtb/ihome-app/pages/tags?id=8")
                .startsWith("https://m.taobao.com/app/mtb/ihome-app/pages/tags?id=8"));
    }

    @Test
    public void anEncodedAmpersandInARewrittenLinkStaysInItsValue() {
        // The %26 has to stay encoded through the rewrite; getQueryParameter decodes it once,
        // giving a&b as the value of name instead of a split into a second parameter.
        String follow = target("https://market.m.taobao.com/app/mtb/ihome-app/pages/my-follow?uid=3&name=a%26b");
        assertTrue(follow, follow.startsWith("ihome://m.ihome.com/followList?"));
        assertEquals("a&b", android.net.Uri.parse(follow).getQueryParameter("name"));
    }

    @Test
    public void businessRedirects() {
        Application app = RuntimeEnvironment.getApplication();
        // the other app's home page and its app links park on the fake page
        assertTrue(target("https://m.taobao.com/").contains("/fakePage"));
        assertTrue(target("tbopen://m.taobao.com/tbopen/index.html?action=ali.open.nav").contains("/fakePage"));
        // tphome_force=true keeps the tbopen link instead of parking it on the fake page.
        assertTrue(target("tbopen://m.taobao.com/tbopen/index.html?tphome_force=true").startsWith("tbopen://"));
        // The encoded h5Url value is decoded and becomes the target itself.
        assertTrue(target("tbopen://m.taobao.com/tbopen/index.html?h5Url=" + android.net.Uri.encode("https://h5.m.taobao.com/ww/index.htm?to=1"))
                .startsWith("https://h5.m.taobao.com/ww/index.htm?to=1"));
        // a pop-layer link is a local broadcast and opens nothing
        final List<String> events = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getStringExtra("event"));
            }
        }, new IntentFilter("com.alibaba.poplayer.PopLayer.action.POP"));
        // toUri returns false because nothing is opened for a pop-layer link.
        assertFalse(Nav.from(app).toUri("poplayer://show?uuid=9"));
        // LocalBroadcastManager delivers through the main looper, so the idle is what lets the
        // receiver run.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one POP broadcast, whose event extra carries the original link.
        assertTrue(events.toString(), events.size() == 1 && events.get(0).startsWith("poplayer://show?uuid=9"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
