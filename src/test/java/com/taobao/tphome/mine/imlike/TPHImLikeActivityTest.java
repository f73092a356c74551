/*
 * Opens the like-list page from a deep link that names three feed ids, lets work settle through
 * the MineTest helpers, and checks the rendered texts and the tab row. The third test runs the
 * other two in turn inside one test, so the page is built twice in the same environment and must
 * render correctly on the second build.
 */
package com.taobao.tphome.mine.imlike;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taobao.tphome.mine.MineTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TPHImLikeActivityTest {

    @Test
    public void theNamedFeedsShowInTabsForTheAdviserChat() {
        // Uri.encode keeps the commas inside one feedIds value. The page must show the items for
        // the named ids and leave out an item whose id is not named.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/imLike?feedIds=" + Uri.encode("f1,f3,f4")));
        Activity activity = Robolectric.buildActivity(TPHImLikeActivity.class, intent).setup().get();
        MineTest.idle();
        String shown = MineTest.texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("商品") && shown.contains("店铺"));
        assertTrue(shown, shown.contains("橡木书架") && shown.contains("羊毛地毯") && !shown.contains("榆木茶台"));
    }

    @Test
    public void theTabRowShowsWhenTabsArrive() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/imLike?feedIds=" + Uri.encode("f1,f3,f4")));
        Activity activity = Robolectric.buildActivity(TPHImLikeActivity.class, intent).setup().get();
        MineTest.idle();
        // The visibility is read only after idle, so it reflects tabs that arrive after setup
        // rather than the layout's initial state.
        assertEquals(View.VISIBLE, activity.findViewById(com.taobao.tphome.R.id.rl_tab).getVisibility());
    }

    @Test
    public void theNamedFeedsShowWhenThePageIsOpenedAgain() {
        // the second open has no frame pending from start-up ahead of its first layout
        theTabRowShowsWhenTabsArrive();
        theNamedFeedsShowInTabsForTheAdviserChat();
    }
}
