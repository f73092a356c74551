/*
 * Drives the home screen and two front-page sub pages through Robolectric against the test mtop
 * Server. launch pauses the choreographer, marks the welcome provision done and builds
 * MainActivity. It then waits until a top card and a feed item are both on screen, because they
 * are parsed off the main thread. The controller is kept in a static field so the @After method
 * can pause, stop and destroy the activity after each test. Tests that swap a server handler or
 * the environment restore it in a finally block, so later tests see the normal setup.
 */
package com.taobao.tphome.frontpage;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.taobao.mulitenv.EnvironmentSwitcher;

import com.taobao.android.nav.Nav;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.homeai.view.refresh.NestedRefreshLayout;
import com.taobao.tphome.common.bottombar.view.BottomBarTab;
import com.taobao.tphome.frontpage.subpage.trending.TPTrendingActivity;
import com.taobao.tphome.frontpage.subpage.video.TPVideoActivity;
import com.taobao.tphome.frontpage.util.FrontPageConstants;
import com.taobao.tphome.frontpage.v1.TopDataLoader;
import com.taobao.login4android.Login;
import com.taobao.tphome.homepage.MainActivity;

import mtopsdk.server.ApiError;
import mtopsdk.server.Server;
import mtopsdk.server.TacHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.taobao.tphome.host.Views.first;
import static com.taobao.tphome.host.Views.texts;
import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrontPageTest {

    /**
     * Set by launch and cleared by close. It stays null in tests that never launch the home
     * screen, which close checks for.
     */
    private static ActivityController<MainActivity> controller;

    /**
     * Each call builds a new MainActivity and replaces the stored controller.
     */
    static MainActivity launch() {
        // Frames run only as the clock moves, so endless animations don't keep idle() busy.
        ShadowChoreographer.setPaused(true);
        WelcomeProvision.markProvisionDone();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // the top cards and the first feed page come parsed off the main thread
        final View decor = controller.get().getWindow().getDecorView();
        // The condition needs one text from the top cards and one from the first feed page, since
        // the two arrive separately.
        settle(() -> {
            List<String> shown = texts(decor, new ArrayList<String>());
            return shown.contains("逛商城") && shown.contains("水电改造避坑指南");
        });
        return controller.get();
    }

    /** The screen goes away as the user leaves it, so its views stop listening to app-wide state. */
    @After
    public void close() {
        // The activity goes through pause, stop and destroy in lifecycle order. Nulling the field
        // stops a later test that never calls launch from closing it again.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    @Test
    public void homeTabShowsTopCardsAndFeedTabsFromTheServer() {
        MainActivity activity = launch();
        List<String> shown = texts(activity.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("逛商城"));
        assertTrue(shown.contains("推荐") && shown.contains("装修"));
        assertTrue(shown.contains("水电改造避坑指南"));
    }

    @Test
    public void messagePageIsTheOnlineOneOnlineAndThePreReleaseOneOnPreRelease() {
        // Under the default product environment the online URL is expected. STAGE switches to the
        // pre-release URL, and the finally block restores PRODUCT.
        assertEquals(FrontPageConstants.URL_MESSAGE, FrontPageConstants.getMessageUrl());
        EnvironmentSwitcher.setCurrentEnvIndex(AppPackageInfo.Env.STAGE.ordinal());
        try {
            assertEquals(FrontPageConstants.URL_MESSAGE_PRE, FrontPageConstants.getMessageUrl());
        } finally {
            EnvironmentSwitcher.setCurrentEnvIndex(AppPackageInfo.Env.PRODUCT.ordinal());
        }
    }

    @Test
    public void headerShortcutsOpenTheirPagesAndTheMessageTapClearsTheRedDot() {
        final List<String> opened = new ArrayList<>();
        // Both overloads record their target URL, so opened collects every URL either one is
        // given.
        Nav.registerNavMonitor(new Nav.h() {
            public void a(Context context, String targetUrl, Exception e, boolean toWebView) {
                opened.add(targetUrl);
            }

            public void a(Context context, String targetUrl, int code, long pre, long create, long load) {
                opened.add(targetUrl);
            }
        });
        MainActivity activity = launch();
        // Setting the SystemNotifyPortalView state to 3 is what makes the red dot checked next
        // visible.
        StateHubManager.getInstance().setState("context", "SystemNotifyPortalView", 3);
        View tip = activity.findViewById(R.id.frontpage_toolbar_message_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        activity.findViewById(R.id.frontpage_toolbar_search).performClick();
        activity.findViewById(R.id.frontpage_toolbar_scan).performClick();
        activity.findViewById(R.id.frontpage_toolbar_cart).performClick();
        activity.findViewById(R.id.frontpage_toolbar_message).performClick();
        // After the clicks the dot is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, tip.getVisibility());
        String all = opened.toString();
        // Search and scan open tphome links, while the message page opens an ihome link.
        assertTrue(all, all.contains("tphome://m.tphome.com/searchHome") && all.contains("tphome://m.tphome.com/scancode")
                && all.contains("ihome://m.tphome.com/message"));
        // Signed out, the cart (needLogin=true) waits for the login instead of opening.
        assertTrue(all, !all.contains("cart"));
    }

    @Test
    public void reselectingTheHomeTabStartsTheRefresh() {
        MainActivity activity = launch();
        NestedRefreshLayout refresh = activity.findViewById(R.id.frontpage_refresh_layout);
        assertTrue(!refresh.isRefreshing());
        View tab = activity.findViewById(R.id.bottomBar);
        // Walks down first children from the bottom bar until it reaches a BottomBarTab, the first
        // tab.
        while (!(tab instanceof BottomBarTab)) {
            tab = ((ViewGroup) tab).getChildAt(0);
        }
        // Clicking the tab that is already selected is a reselection. The refresh is checked only
        // after the looper has run.
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refresh.isRefreshing());
    }

    @Test
    public void aTopDataReplyThatCannotBeReadStillEndsTheLoad() {
        final List<Boolean> ends = new ArrayList<>();
        // A null reply with isFromCache false must still call requestEnd with false, so a load in
        // progress can end.
        TopDataLoader.renderResult(new TopDataLoader.TopDataView() {
            @Override
            public void processExtra(com.alibaba.fastjson.JSONObject extra, boolean isFromCache) {
            }

            @Override
            public void renderTopRecyclerView(com.alibaba.fastjson.JSONArray itemList, boolean isFromCache) {
            }

            @Override
            public void requestEnd(boolean isSuccess) {
                ends.add(isSuccess);
            }
        }, null, false);
        assertEquals("[false]", ends.toString());
    }

    @Test
    public void trendingLinkShowsTheHeaderAndOpensTheTabOfItsCategory() {
        ShadowChoreographer.setPaused(true);
        // categoryId 102 in the link selects the tab of that category, which the pager shows as
        // item 1.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/trending?categoryId=102"));
        TPTrendingActivity activity = Robolectric.buildActivity(TPTrendingActivity.class, link).setup().get();
        // the header and the feed come parsed off the main thread
        settle(() -> {
            List<String> shown = texts(activity.getWindow().getDecorView(), new ArrayList<String>());
            return shown.contains("本周流行风格") && shown.contains("每平美学家") && shown.contains("原木风餐厅");
        });
        List<String> shown = texts(activity.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("本周流行风格") && shown.contains("每平美学家"));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shown.contains("原木风餐厅"));
    }

    @Test
    public void videoListLinkShowsItsTitleAndFeed() {
        ShadowChoreographer.setPaused(true);
        // The title parameter is URL-encoded, and the decoded title must appear among the screen
        // texts.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/videoList?title=%E9%82%BB%E5%B1%85%E5%AE%B6"));
        TPVideoActivity activity = Robolectric.buildActivity(TPVideoActivity.class, link).setup().get();
        // the feed comes parsed off the main thread
        settle(() -> texts(activity.getWindow().getDecorView(), new ArrayList<String>()).contains("90平两居改造"));
        List<String> shown = texts(activity.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("邻居家") && shown.contains("90平两居改造"));
    }

    /**
     * Returns the first ViewPager under view. Given the refresh layout, that is the feed tabs.
     */
    static ViewPager pager(View view) {
        return first(view, ViewPager.class);
    }

    @Test
    public void loginAndLogoutReloadToTheFirstTabAndAFailedReloadShowsTheToast() {
        MainActivity activity = launch();
        ViewPager tabs = pager(activity.findViewById(R.id.frontpage_refresh_layout));
        // Moving to the second tab first lets the test show that the reload goes back to tab 0.
        tabs.setCurrentItem(1);
        settle();
        // signing in reloads the page; the server fails this time
        Server.register("mtop.taobao.aihome.tac.execute", call -> {
            throw new ApiError("FAIL_SYS_SERVICE_UNAVAILABLE", "服务不可用");
        });
        try {
            assertTrue(Login.loginWithPassword("homeuser", "home1234"));
            settle();
        } finally {
            Server.register("mtop.taobao.aihome.tac.execute", new TacHandler());
        }
        // The failed reload shows the retry toast and still resets the pager to the first tab.
        assertEquals("请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, tabs.getCurrentItem());

        // signing out reloads it too, and this time it loads
        tabs.setCurrentItem(1);
        settle();
        // Clearing toasts first means a null latest toast proves the logout reload showed none.
        ShadowToast.reset();
        Login.logout();
        settle();
        assertEquals(0, tabs.getCurrentItem());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
