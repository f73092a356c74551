/*
 * Drives MainActivity's bottom bar under Robolectric. Each test opens the screen from a route
 * through open(), which keeps the controller and the BottomBar for click(), idle() and tearDown.
 * Card pages answer with an OFFLINE error, so tab content fails at once, and tearDown gives them a
 * LiquidPageHandler again. The login tests pair tab clicks with Login.loginWithPassword and idle
 * until the sign-in steps land. The deep-link tests chain GoHomeActivity, Welcome and MainActivity
 * by building each from the intent the previous one started.
 */
package com.taobao.tphome.homepage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import android.support.v4.app.Fragment;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.activity.IHomeLoginActivity;
import com.taobao.homeai.fragment.CustomSsoFragment;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.login4android.Login;
import com.taobao.tphome.R;
import com.taobao.tao.welcome.Welcome;
import com.taobao.tphome.common.bottombar.view.BottomBar;
import com.taobao.tphome.homepage.activity.GoHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;

import mtopsdk.server.ApiError;
import mtopsdk.server.LiquidPageHandler;
import mtopsdk.server.TacHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's bottom tabs; the tabs' card pages are left unanswered (they belong to other parts). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The card-page codes that setUp makes offline and tearDown hands back to a page handler.
     */
    private static final String[] CARD_PAGES = {"2020091100", "2020101300", "2020121000"};

    /**
     * Set by open() and destroyed in tearDown, so every test must call open() before it ends.
     */
    private ActivityController<MainActivity> controller;
    private BottomBar bar;

    @Before
    public void setUp() {
        // frames run only as the clock moves (the home tab's loading animation repeats)
        ShadowChoreographer.setPaused(true);
        // Each call for a card page throws ApiError, so a tab's content fails at once instead of
        // waiting for an answer.
        for (String msCode : CARD_PAGES) {
            TacHandler.register(msCode, null, call -> { throw new ApiError("OFFLINE", "offline"); });
        }
        // Each test starts signed out, with activities started during the idle dropped. The
        // welcome provision is marked done and lastUrl is cleared, so an earlier test's session or
        // route does not steer this one.
        Login.logout();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        WelcomeProvision.markProvisionDone();
        AppConfig.lastUrl = null;
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The idle lets work posted during setup run before the bar is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        bar = controller.get().findViewById(R.id.bottomBar);
    }

    @After
    public void tearDown() {
        // a main screen left alive would keep routing this class's later tests
        controller.pause().stop().destroy();
        LiquidPageHandler pages = new LiquidPageHandler();
        for (String msCode : CARD_PAGES) {
            TacHandler.register(msCode, null, pages);
        }
    }

    @Test
    public void tabsSwitchReselectAndBack() {
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/main")));
        // Tab 3 carries the mall tag, and there is no item at index 5.
        assertEquals("mall", bar.getItem(3).mTabModel.getTag());
        assertNull(bar.getItem(5));
        assertEquals(0, bar.getCurrentItemPosition());
        click(3);
        assertEquals(3, bar.getCurrentItemPosition());
        // Clicking the already selected tab keeps it selected.
        click(3);
        assertEquals(3, bar.getCurrentItemPosition());
        // The first back from a non-home tab returns to tab 0 without leaving the app.
        controller.get().onBackPressed();
        idle(400);
        assertEquals(0, bar.getCurrentItemPosition());
        assertFalse(shadowOf(controller.get()).isTaskMovedToBack());
        // A second back on the home tab still keeps the task in front. A third back, 100 ms later,
        // moves the task to the back.
        controller.get().onBackPressed();
        assertFalse(shadowOf(controller.get()).isTaskMovedToBack());
        idle(100);
        controller.get().onBackPressed();
        assertTrue(shadowOf(controller.get()).isTaskMovedToBack());
    }

    @Test
    public void loginOnlyTabAsksForSignInFirst() {
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/main")));
        // Tab 4 needs a login. While signed out, the selection stays on 0 and a CustomSsoFragment
        // is added as the last fragment.
        click(4);
        assertEquals(0, bar.getCurrentItemPosition());
        List<Fragment> pages = controller.get().getSupportFragmentManager().getFragments();
        assertTrue(pages.get(pages.size() - 1) instanceof CustomSsoFragment);
        // the SDK's login screen covers the main one while the user signs in
        controller.pause().stop().saveInstanceState(new Bundle());
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        // each step of the sign-in (session, user info, success broadcast) waits for a frame
        for (int i = 0; i < 3; i++) {
            idle(400);
        }
        // Back in front, the pending tab 4 is selected and the SSO fragment is no longer the last
        // one.
        controller.start().resume();
        idle(400);
        assertEquals(4, bar.getCurrentItemPosition());
        pages = controller.get().getSupportFragmentManager().getFragments();
        assertFalse(pages.toString(), pages.get(pages.size() - 1) instanceof CustomSsoFragment);
    }

    @Test
    public void loginOnlyTabOpensAfterASecondSignIn() {
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/main")));
        // Here the screen stays resumed during login, and the tab opens after the sign-in frames
        // alone.
        click(4);
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        for (int i = 0; i < 3; i++) {
            idle(400);
        }
        assertEquals(4, bar.getCurrentItemPosition());
        click(0);
        // After logout, tab 4 asks for sign-in again, and the second login must select it as well.
        Login.logout();
        idle(400);
        click(4);
        assertEquals(0, bar.getCurrentItemPosition());
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        for (int i = 0; i < 3; i++) {
            idle(400);
        }
        assertEquals(4, bar.getCurrentItemPosition());
    }

    @Test
    public void mallUrlOpensTheMallTab() {
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/main?tab=mall")));
        assertEquals(3, bar.getCurrentItemPosition());
        // The tab=mall query selects tab 3 at open, and the mall's more-category view is shown.
        assertTrue(controller.get().findViewById(R.id.mall_store_more_category).isShown());
    }

    @Test
    public void routeFromAnotherScreenOpensItsFragmentInTheContainer() {
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/main")));
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // A route started from an activity other than the main one opens the IHomeLoginActivity
        // container, with the route in the target extra.
        Nav.from(other).toUri("tphome://m.tphome.com/login");
        Intent container = shadowOf(other).getNextStartedActivity();
        assertEquals(IHomeLoginActivity.class.getName(), container.getComponent().getClassName());
        // no page spm here, so none is added
        assertEquals("tphome://m.tphome.com/login", container.getStringExtra("target"));
        // Built from that intent, the container shows CustomSsoFragment as its first fragment.
        IHomeLoginActivity page = Robolectric.buildActivity(IHomeLoginActivity.class, container).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof CustomSsoFragment);
    }

    @Test
    public void deepLinkOpensItsTargetAfterTheWelcome() {
        String target = "tphome://m.tphome.com/main?tab=mall";
        // targetUrl is encoded so its own query stays inside the one parameter.
        Activity goHome = Robolectric.buildActivity(GoHomeActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("tphome://m.tphome.com/index?targetUrl=" + Uri.encode(target)))).setup().get();
        Intent welcome = shadowOf(goHome).getNextStartedActivity();
        assertEquals(Welcome.class.getName(), welcome.getComponent().getClassName());
        Activity welcomeScreen = Robolectric.buildActivity(Welcome.class, welcome).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Welcome starts MainActivity first. Once that is open, Welcome's next started intent
        // carries the target exactly.
        open(shadowOf(welcomeScreen).getNextStartedActivity());
        // opened through Nav, which adds the page's spm: this page has none
        assertEquals(target, shadowOf(welcomeScreen).getNextStartedActivity().getDataString());
    }

    @Test
    public void deepLinkTargetFollowedByOtherParametersOpensOnlyTheTarget() {
        // Parameters after targetUrl, here srcAppKey, must not be appended to the target that
        // opens.
        String target = "tphome://m.tphome.com/main?tab=mall";
        Activity goHome = Robolectric.buildActivity(GoHomeActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("tphome://m.tphome.com/index?targetUrl=" + Uri.encode(target) + "&srcAppKey=source"))).setup().get();
        Intent welcome = shadowOf(goHome).getNextStartedActivity();
        Activity welcomeScreen = Robolectric.buildActivity(Welcome.class, welcome).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        open(shadowOf(welcomeScreen).getNextStartedActivity());
        assertEquals(target, shadowOf(welcomeScreen).getNextStartedActivity().getDataString());
    }

    private void click(int tab) {
        // Each click is followed by 400 ms of looper time for the tab switch's posted work.
        bar.getItem(tab).performClick();
        idle(400);
    }

    private static void idle(long ms) {
        // idleFor advances the main looper's clock, which also runs frames because the
        // choreographer is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
