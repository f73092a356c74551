/*
 * Signs in, opens the decoration page and taps the "more" link on the house card. It checks that
 * the started intent resolves to the secondary list activity, then builds that activity from the
 * same intent. That list must show the community's cases and none from elsewhere.
 */
package com.taobao.tphome.tphome_myhouse;

import android.app.Activity;
import android.content.Intent;

import com.taobao.login4android.Login;
import com.taobao.tphome.mine.MineTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TPHMyHouseSecondaryListActivityTest {

    @Test
    public void moreOnTheCommunityCasesListsTheCasesOfThatCommunity() throws InterruptedException {
        new TPHDecorationMyHouseFragmentTest().setUp();
        Login.loginWithPassword("homeuser", "home1234");
        MineTest.idle();
        TPHDecorationMyHouseFragment page = TPHDecorationMyHouseFragmentTest.open();
        // The "more" link belongs to the card's own view, returned by card.
        TPHDecorationMyHouseFragmentTest.card(page).getView()
                .findViewById(com.taobao.tphome.R.id.tv_my_house_community_case_more).performClick();
        MineTest.idle();
        Intent intent = MineTest.lastStarted();
        // Resolving the intent proves the link maps to TPHMyHouseSecondaryListActivity in the
        // manifest.
        assertEquals(TPHMyHouseSecondaryListActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        // Built from the captured intent itself, so the list gets whatever the card put into it.
        Activity list = Robolectric.buildActivity(TPHMyHouseSecondaryListActivity.class, intent).setup().get();
        MineTest.idle();
        String shown = TPHDecorationMyHouseFragmentTest.textsOnceShown(list.getWindow().getDecorView(), "西溪花园 3室 北欧");
        // The list carries the community-cases title and excludes cases from another community.
        assertTrue(shown, shown.contains("小区案例") && shown.contains("西溪花园 3室 北欧") && !shown.contains("万科天空之城"));
    }
}
