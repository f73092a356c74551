/*
 * Signs in and opens the house page directly, then checks that it shows the community, the city's
 * cases and the house info. The house info shows up after tapping the community title, and the
 * edit icon leads to the decoration info link. Setup comes from TPHDecorationMyHouseFragmentTest,
 * and waiting and reading texts from its helpers and MineTest.
 */
package com.taobao.tphome.tphome_myhouse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.taobao.login4android.Login;
import com.taobao.tphome.mine.MineTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TPHMyHouseActivityTest {

    @Test
    public void theHousePageShowsTheCommunityItsCityCasesAndTheHouseInfo() throws InterruptedException {
        new TPHDecorationMyHouseFragmentTest().setUp();
        // The sign-in comes before the activity is built, so the page loads the signed-in user's
        // house.
        Login.loginWithPassword("homeuser", "home1234");
        MineTest.idle();
        Activity page = Robolectric.buildActivity(TPHMyHouseActivity.class, new Intent()).setup().get();
        View root = page.getWindow().getDecorView();
        String shown = TPHDecorationMyHouseFragmentTest.textsOnceShown(root, "杭州 120㎡ 奶油风三居");
        // "西溪花园|" checks the community name as a text of its own, not only as part of a case
        // title.
        assertTrue(shown, shown.contains("西溪花园|") && shown.contains("杭州案例") && shown.contains("设计客厅")
                && !shown.contains("上海 95㎡ 现代两居"));

        // Tapping the community title brings up the rooms and area line.
        page.findViewById(com.taobao.tphome.R.id.tv_my_house_community_title).performClick();
        MineTest.idle();
        shown = MineTest.texts(root);
        assertTrue(shown, shown.contains("3室2厅2卫 | 120㎡"));
        page.findViewById(com.taobao.tphome.R.id.iv_my_house_info_edit).performClick();
        MineTest.idle();
        // The edit icon starts the decoration info link; only the start of its data is checked.
        assertTrue(String.valueOf(MineTest.lastStarted().getData()).startsWith("tphome://m.tphome.com/decorationInfo"));
    }
}
