/*
 * Runs InitIHomeApp.init on the Robolectric application and exercises the Nav behaviour it
 * installs. That covers a login gate that parks a URL and reopens it after sign-in, the rewriting
 * of shop and item links to in-app pages, and foreground and background broadcasts driven by
 * activity starts and stops. Setup leaves each test logged out, with posted work drained and no
 * started activities recorded, so next returns only screens the test itself started.
 */
package com.taobao.tphome.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.content.Intent;
import android.os.Looper;

import android.net.Uri;
import android.support.v4.app.Fragment;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.foundation.base.LiteTaoActionBarOnActivityLifecycle;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.homeai.fragment.CustomSsoFragment;
import com.taobao.homeai.message.util.FakeActivity;
import com.taobao.login4android.Login;
import com.taobao.tphome.homepage.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app-wide Nav rules, which InitIHomeApp sets up in a debuggable build. */
@RunWith(RobolectricTestRunner.class)
public class InitIHomeAppTest {
    private Application app;
    private ShadowApplication shadow;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadow = shadowOf(app);
        WelcomeProvision.markProvisionDone();
        new InitIHomeApp().init(app, new HashMap<String, Object>());
        AppConfig.refreshDebugState();
        // Logging out and idling lets any work posted by init and logout finish before the
        // recorded starts are cleared.
        Login.logout();
        idle();
        shadow.clearNextStartedActivities();
    }

    @Test
    public void loginGateParksTheUrlAndReopensItAfterSignIn() {
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/main"))).setup().get();
        idle();
        // parked on fakePage, whose screen closes at once; the login page opens over the main screen (held 2.5 s for auto-login)
        assertTrue(Nav.from(main).toUri("tphome://m.tphome.com/main?needLogin=true&tab=mall"));
        assertEquals(FakeActivity.class.getName(), next().getComponent().getClassName());
        // 3000 ms passes the 2.5 s hold, so the sign-in fragment is on top of main's fragments
        // when checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        List<Fragment> pages = main.getSupportFragmentManager().getFragments();
        assertTrue(pages.get(pages.size() - 1) instanceof CustomSsoFragment);
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        // After sign-in the parked URL is reopened on MainActivity; the expected prefix shows
        // needLogin=true removed, leaving an empty first parameter before tab=mall.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent reopened = next();
        assertEquals(MainActivity.class.getName(), reopened.getComponent().getClassName());
        assertTrue(reopened.getDataString().startsWith("tphome://m.tphome.com/main?&tab=mall"));
    }

    @Test
    public void shopAndItemPagesOpenInTheApp() {
        // Before login the shop link maps to the in-app shop route with its shopId kept.
        Nav.from(app).toUri("https://market.m.taobao.com/app/tb-source-app/shop-auction/pages/auction?shopId=12");
        assertTrue(next().getDataString().startsWith("tphome://m.tphome.com/shop?shopId=12"));
        Login.loginWithPassword("homeuser", "home1234");
        idle();
        // After login an item link is mapped to the detail page, with wh_weex switched to false
        // and itemId appended from id, while a link already marked iHomeNative=true comes back
        // unchanged.
        assertEquals("https://m.ihome.com/detail?id=5&wh_weex=false&itemId=5",
                Nav.from(app).intentForUri("https://item.taobao.com/item.htm?id=5&wh_weex=true").getDataString());
        assertEquals("https://item.taobao.com/item.htm?id=5&iHomeNative=true",
                Nav.from(app).intentForUri("https://item.taobao.com/item.htm?id=5&iHomeNative=true").getDataString());
    }

    @Test
    public void goingToTheBackgroundAndBackIsBroadcast() throws Exception {
        // the count of started screens is static; other tests of this class leave screens started
        java.lang.reflect.Field started = LiteTaoActionBarOnActivityLifecycle.class.getDeclaredField("startedActivityCount");
        started.setAccessible(true);
        // setInt with a null target writes the static field.
        started.setInt(null, 0);
        final List<String> events = new java.util.ArrayList<>();
        IntentFilter filter = new IntentFilter(LiteTaoActionBarOnActivityLifecycle.ACTION_IHOME_CHANGE_TO_FOREGROUND);
        filter.addAction(LiteTaoActionBarOnActivityLifecycle.ACTION_IHOME_CHANGE_TO_BACKGROUND);
        // LocalBroadcastManager delivers through the main looper, so each idle below is needed
        // before events reflects the last transition.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getAction());
            }
        }, filter);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        idle();
        screen.pause().stop();
        idle();
        screen.start().resume();
        idle();
        // The first start counts as coming to the foreground, the stop as going to the background,
        // and the restart as returning.
        assertEquals(java.util.Arrays.asList("IHOME_CHANGE_TO_FOREGROUND", "IHOME_CHANGE_TO_BACKGROUND",
                "IHOME_CHANGE_TO_FOREGROUND"), events);
    }

    private Intent next() {
        // Removes and returns the next recorded start, or null when none is left.
        return shadow.getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
