/*
 * Opens the decoration service page from deep links and checks which shop list it shows: one
 * city's shops at first, then those of a city picked in a dialog, with an unknown type handled
 * like type=shop. Loading is asynchronous, so each check first waits through textsOnceShown for a
 * known shop name, with MineTest.idle running the pending work.
 */
package com.taobao.tphome.tphome_decoration;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.taobao.tphome.mine.MineTest;
import com.taobao.tphome.tphome_myhouse.TPHDecorationMyHouseFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TPHDecorationServicePageActivityTest {

    @Test
    public void shopsOfTheUsersCityThenOfThePickedCity() throws InterruptedException {
        // The page takes its type from the link's query.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/decorationService?type=shop"));
        Activity page = Robolectric.buildActivity(TPHDecorationServicePageActivity.class, intent).setup().get();
        MineTest.idle();
        // Waits for a 杭州 shop. The assertion then checks that the list has the shop title and the
        // local-shop heading, and nothing from another city or the designer section.
        String shown = TPHDecorationMyHouseFragmentTest.textsOnceShown(page.getWindow().getDecorView(), "杭州匠心装饰");
        assertTrue(shown, shown.contains("装修公司") && shown.contains("本地口碑装修公司") && shown.contains("杭州匠心装饰")
                && !shown.contains("上海美居装饰") && !shown.contains("找设计师"));
        // No city was picked for this list yet: the tip tells where to change it.
        assertEquals(View.VISIBLE, page.findViewById(com.taobao.tphome.R.id.pop_bg).getVisibility());

        // Tapping the city row opens a list dialog, read back as the latest shown dialog.
        page.findViewById(com.taobao.tphome.R.id.llCity).performClick();
        MineTest.idle();
        AlertDialog cities = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks position 1, the second city, and the list is replaced by that city's shops.
        cities.getListView().performItemClick(null, 1, 1);
        MineTest.idle();
        shown = TPHDecorationMyHouseFragmentTest.textsOnceShown(page.getWindow().getDecorView(), "成都天府装饰");
        assertTrue(shown, shown.contains("成都天府装饰") && !shown.contains("杭州匠心装饰"));
    }

    @Test
    public void aLinkOfAnUnknownTypeListsTheShopsLikeShop() throws InterruptedException {
        // An unknown type gets the shop title and city picker, and so the shop list.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/decorationService?type=other"));
        // Same opening steps as above; only the type in the query differs.
        Activity page = Robolectric.buildActivity(TPHDecorationServicePageActivity.class, intent).setup().get();
        MineTest.idle();
        String shown = TPHDecorationMyHouseFragmentTest.textsOnceShown(page.getWindow().getDecorView(), "杭州匠心装饰");
        assertTrue(shown, shown.contains("装修公司") && shown.contains("杭州匠心装饰") && !shown.contains("上海美居装饰"));
    }
}
