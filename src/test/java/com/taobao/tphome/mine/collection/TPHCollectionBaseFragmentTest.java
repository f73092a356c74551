/*
 * A Robolectric test signs a user in and seeds three favourites for that user in the server's
 * favorites state. It hosts a TPHCollectionBaseFragment for the online_item tab in a
 * FragmentContainerActivity. The page must list both items with a price but not the post.
 */
package com.taobao.tphome.mine.collection;

import android.view.View;

import com.taobao.homeai.activity.FragmentContainerActivity;
import com.taobao.login4android.Login;
import com.taobao.tphome.mine.MineTest;
import com.taobao.tphome.mine.collection.base.TPHCollectionBaseFragment;
import com.taobao.tphome.mine.collection.filter.entry.CommonTabEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mtopsdk.server.Server;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TPHCollectionBaseFragmentTest {

    @SuppressWarnings("unchecked")
    @Test
    public void aTabPageListsTheUsersFavouritesOfItsType() {
        ShadowChoreographer.setPaused(true);
        Login.loginWithPassword("homeuser", "home1234");
        MineTest.idle();
        // What earlier favourite.add calls left on the stand-in.
        Map<String, Set<String>> favorites = Server.state("favorites", HashMap.class);
        // Entries have the form type:id and are stored under the signed-in user's id; putting them
        // into the map returned by Server.state seeds what the list request reads.
        Set<String> mine = new HashSet<>();
        mine.add("online_item:5001");
        mine.add("online_item:5101");
        mine.add("post:recommend_1");
        favorites.put("2200000000001", mine);

        FragmentContainerActivity host = Robolectric.buildActivity(FragmentContainerActivity.class).setup().get();
        TPHCollectionBaseFragment page = new TPHCollectionBaseFragment();
        CommonTabEntry tab = new CommonTabEntry();
        tab.name = "商品";
        // The tab field online_item selects which entry type the page lists; name is only the
        // label.
        tab.tab = "online_item";
        page.setTabEntry(tab);
        host.loadRootFragment(2131363781, page);
        MineTest.idle();
        String shown = MineTest.texts(host.getWindow().getDecorView());
        // 客厅改造前后对比 belongs to the seeded post entry, so its absence shows other types are filtered
        // out.
        assertTrue(shown, shown.contains("橡木书架") && shown.contains("¥899") && shown.contains("榆木茶台") && !shown.contains("客厅改造前后对比"));
    }
}
