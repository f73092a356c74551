/*
 * A Robolectric test of manage mode on the collection screen. Two items are seeded as the
 * signed-in user's favourites; manage mode is turned on, one card is ticked, and cancel_collection
 * is pressed. The item must leave the shown list and stay gone when the screen is opened again.
 * The shown and shownById searches match only views for which isShown is true, so hidden copies
 * elsewhere in the tree are skipped.
 */
package com.taobao.tphome.mine.collection;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.login4android.Login;
import com.taobao.tphome.R;
import com.taobao.tphome.mine.MineTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mtopsdk.server.Server;

import static org.junit.Assert.assertTrue;

/** Manage mode of my collection: a ticked favourite is deleted on the server and leaves the list. */
@RunWith(RobolectricTestRunner.class)
public class TPHCollectionDeleteTest {

    private static Activity open() {
        // setClass makes the link intent explicit for TPHCollectionActivity while keeping its
        // action and data; one second of looper time then runs before the screen is returned.
        Activity screen = Robolectric.buildActivity(TPHCollectionActivity.class,
                MineTest.link("ihome://m.ihome.com/goodsCollection").setClass(RuntimeEnvironment.getApplication(), TPHCollectionActivity.class)).setup().get();
        MineTest.idle();
        return screen;
    }

    private static View shown(View view, String text) {
        // isShown needs the view and every ancestor visible and attached to a window; a hidden
        // subtree is still walked, but nothing in it can match.
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View shownById(View view, int id) {
        // Same preorder search as shown, by id; the isShown check picks the visible view when
        // several share the id.
        if (view.isShown() && view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownById(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aTickedFavouriteIsDeletedAndNotListedAgain() {
        ShadowChoreographer.setPaused(true);
        Login.loginWithPassword("homeuser", "home1234");
        MineTest.idle();
        Map<String, Set<String>> favorites = Server.state("favorites", HashMap.class);
        Set<String> mine = new HashSet<>();
        mine.add("online_item:5001");
        mine.add("online_item:5101");
        favorites.put("2200000000001", mine);

        Activity screen = open();
        screen.findViewById(R.id.ll_manage_btn).performClick();
        MineTest.idle();
        // the card's tick box is the card itself; its title opens the item
        View card = shown(screen.getWindow().getDecorView(), "橡木书架");
        // Climbs from the title to its DXRootView card, which is the view that takes the tick
        // click.
        while (!(card instanceof com.taobao.android.dinamicx.DXRootView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        View list = card;
        // Climbing to tphome_layout_container keeps a handle on the list that held the card, so
        // its texts can be read after the delete.
        while (list.getId() != R.id.tphome_layout_container) {
            list = (View) list.getParent();
        }
        MineTest.idle();
        shownById(screen.getWindow().getDecorView(), R.id.cancel_collection).performClick();
        MineTest.idle();

        String left = MineTest.texts(list);
        assertTrue(left, !left.contains("橡木书架") && left.contains("榆木茶台"));
        // A second open builds the list again from the server state, so a removal made only on
        // screen would fail here.
        String fresh = MineTest.texts(open().getWindow().getDecorView());
        assertTrue(fresh, !fresh.contains("橡木书架") && fresh.contains("榆木茶台"));
    }
}
