/*
 * Holds the shared setup and helpers for the "my house" tests, which other test classes call, plus
 * a test of its own. setUp puts RxJava's io work on the calling thread, so idling the looper
 * completes the house request. open launches the main activity, stores a decoration info placing
 * the house in 杭州, follows the decoration link and returns the fragment it shows. textsOnceShown
 * polls a view's texts until one appears, and card returns the entrance fragment's first child
 * card.
 */
package com.taobao.tphome.tphome_myhouse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.login4android.Login;
import com.taobao.tphome.common.userinfo.UserInfoManager;
import com.taobao.tphome.common.userinfo.bean.TPHDecorationInfo;
import com.taobao.tphome.homepage.MainActivity;
import com.taobao.tphome.mine.MineTest;
import com.taobao.tphome.tphome_myhouse.fragment.TPHMyHouseBillboardFragment;
import com.taobao.tphome.tphome_myhouse.fragment.TPHMyHouseNotSetFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TPHDecorationMyHouseFragmentTest {

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        // The house request runs on the io scheduler: here on the calling thread, so idling the looper ends it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        WelcomeProvision.markProvisionDone();
    }

    public static TPHDecorationMyHouseFragment open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/main"))).setup().get();
        MineTest.idle();
        // The stored info places the house in 杭州, which the first tab's title, 杭州案例, reflects in
        // the test below.
        TPHDecorationInfo info = new TPHDecorationInfo();
        info.houseInfo.geographic.gbCityCode = 330100L;
        info.houseInfo.geographic.cityName = "杭州";
        // Set before navigating, so the page finds it when it is created.
        UserInfoManager.getInstance().setDecorationInfo(info);
        // The front page's "装修灵感" banner opens this link.
        Nav.from(main).toUri("tphome://m.tphome.com/decoration");
        MineTest.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TPHDecorationMyHouseFragment) {
                return (TPHDecorationMyHouseFragment) f;
            }
        }
        // Reached when the link shows no decoration page among the main activity's fragments.
        throw new AssertionError("decoration page not shown");
    }

    /**
     * The view's texts once they hold the given one: the feeds parse their answer off the main thread (later on a
     * loaded machine), a minute at most.
     */
    public static String textsOnceShown(android.view.View view, String expected) throws InterruptedException {
        String shown = MineTest.texts(view);
        long end = System.currentTimeMillis() + 60_000;
        // Checks every 100 ms, idling after each sleep so posted results reach the views. It stops
        // after 60 s and returns the last texts even without a match, so the caller's assertion
        // prints them.
        while (!shown.contains(expected) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            MineTest.idle();
            shown = MineTest.texts(view);
        }
        return shown;
    }

    public static Fragment card(TPHDecorationMyHouseFragment page) {
        // The card lives inside the entrance fragment's own child manager, not the page's. card
        // returns null while that manager has no fragments.
        Fragment entrance = page.getChildFragmentManager().findFragmentByTag("TPHMyHouseEntranceFragment");
        FragmentManager cards = entrance.getChildFragmentManager();
        return cards.getFragments().isEmpty() ? null : cards.getFragments().get(0);
    }

    @Test
    public void aPullAfterSigningInTurnsTheChooseCardIntoTheUsersHouse() throws InterruptedException {
        TPHDecorationMyHouseFragment page = open();
        // Before signing in, the card is the one that asks the user to choose a house.
        assertTrue(String.valueOf(card(page)), card(page) instanceof TPHMyHouseNotSetFragment);

        Login.loginWithPassword("homeuser", "home1234");
        MineTest.idle();
        // Signing in alone does not change the card; the pull to refresh does.
        page.onRefresh();
        MineTest.idle();
        Fragment card = card(page);
        assertTrue(String.valueOf(card), card instanceof TPHMyHouseBillboardFragment);
        String shown = textsOnceShown(card.getView(), "西溪花园 3室 奶油风");
        assertTrue(shown, shown.contains("设计客厅") && shown.contains("北欧客厅样板间") && shown.contains("西溪花园 3室 奶油风"));
        // Seven cases in the community: the six answered and the "more" link.
        assertTrue(shown, shown.contains("更多") && !shown.contains("西溪花园 2室 法式"));

        ViewPager tabs = page.getView().findViewById(com.taobao.tphome.R.id.viewpager);
        // The first tab is named after the stored city.
        assertEquals("杭州案例", String.valueOf(tabs.getAdapter().getPageTitle(0)));
        String feed = textsOnceShown(tabs, "杭州 120㎡ 奶油风三居");
        // The case feed shows 杭州 cases only.
        assertTrue(feed, feed.contains("杭州 120㎡ 奶油风三居") && !feed.contains("上海 95㎡ 现代两居"));
    }
}
