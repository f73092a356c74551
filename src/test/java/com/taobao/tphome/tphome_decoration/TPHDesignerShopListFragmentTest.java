/*
 * Opens the decoration page, switches its pager to the designer tab and checks the designers it
 * lists. The check covers which ones are shown and in what order, before and after a different
 * sort is chosen. The page itself comes from TPHDecorationMyHouseFragmentTest's setUp and open.
 */
package com.taobao.tphome.tphome_decoration;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.taobao.tphome.common.uikit.view.TphSpinnerView;
import com.taobao.tphome.mine.MineTest;
import com.taobao.tphome.tphome_myhouse.TPHDecorationMyHouseFragment;
import com.taobao.tphome.tphome_myhouse.TPHDecorationMyHouseFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TPHDesignerShopListFragmentTest {

    @Test
    public void theDesignerTabListsTheCitysDesignersInTheChosenOrder() throws InterruptedException {
        new TPHDecorationMyHouseFragmentTest().setUp();
        TPHDecorationMyHouseFragment page = TPHDecorationMyHouseFragmentTest.open();
        ViewPager pager = page.getView().findViewById(com.taobao.tphome.R.id.viewpager);
        // The tab is chosen by the enum constant's ordinal, so this relies on the pager's pages
        // being in the enum's order.
        pager.setCurrentItem(TPHDecorationMyHouseFragment.DecorationMyHouseFeedsType.Designer.ordinal());
        MineTest.idle();
        TPHDesignerShopListFragment designers = null;
        // Keeps the last designer list fragment among the page's child fragments.
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof TPHDesignerShopListFragment) {
                designers = (TPHDesignerShopListFragment) f;
            }
        }
        String shown = TPHDecorationMyHouseFragmentTest.textsOnceShown(designers.getView(), "林设计");
        // Before sorting, 林设计 comes before 周设计, and 郑设计, which is not shown, is absent.
        assertTrue(shown, shown.indexOf("林设计") >= 0 && shown.indexOf("林设计") < shown.indexOf("周设计") && !shown.contains("郑设计"));

        // The sort popup's "设计费从低到高" row.
        TphSpinnerView sort = designers.getView().findViewById(com.taobao.tphome.R.id.spinner_sort);
        // Calls the spinner's selection listener with its fifth entry instead of opening the
        // popup.
        sort.getSingleListener().onSelected(null, sort.getData().get(4));
        MineTest.idle();
        // The wait ends only when 周设计 is followed by 林设计, meaning the re-sorted list has replaced
        // the old one.
        shown = TPHDecorationMyHouseFragmentTest.textsOnceShown(designers.getView(), "周设计|SCANDINAVIAN|林设计");
        assertTrue(shown, shown.indexOf("周设计") >= 0 && shown.indexOf("周设计") < shown.indexOf("林设计"));
    }
}
