/*
 * Checks the round trip between CategoryLayout and CategoryFloatLayerActivity. The more button
 * starts the layer with an intent from which it lists the same categories. Tapping a row
 * broadcasts that category's id locally and finishes the layer. The test takes the started intent
 * from the host's shadow, builds the layer from it, and listens on FLOAT_LAYER_CLICK_ACTION
 * through LocalBroadcastManager.
 */
package com.taobao.tphome.frontpage.layer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.taobao.tphome.R;
import com.taobao.tphome.frontpage.component.CategoryLayout;
import com.taobao.tphome.frontpage.model.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.taobao.tphome.host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryFloatLayerTest {

    /**
     * Sets only an id and a display name, the two fields the layer shows and reports.
     */
    static Category category(String id, String name) {
        Category category = new Category();
        category.setId(id);
        category.setDisplayName(name);
        return category;
    }

    @Test
    public void moreButtonOpensTheLayerAndARowPicksItsCategoryAndCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryLayout layout = new CategoryLayout(host);
        List<Category> data = new ArrayList<>();
        data.add(category("c1", "沙发"));
        data.add(category("c2", "床"));
        layout.bindData(data);
        layout.getMoreBtn().performClick();
        // Under Robolectric the click starts nothing. The shadow keeps the intent, so the layer
        // can be built from it.
        Intent sent = shadowOf(host).getNextStartedActivity();

        CategoryFloatLayerActivity layer = Robolectric.buildActivity(CategoryFloatLayerActivity.class, sent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final List<String> picked = new ArrayList<>();
        // The receiver is registered after the layer is set up and before the tap, so any earlier
        // broadcast is not recorded.
        LocalBroadcastManager.getInstance(layer).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                picked.add(intent.getStringExtra("id"));
            }
        }, new IntentFilter(CategoryFloatLayerActivity.FLOAT_LAYER_CLICK_ACTION));
        View list = layer.findViewById(R.id.category_float_layer_recyclerview);
        assertTrue(withText(list, "沙发") != null);
        withText(list, "床").performClick();
        // Half a second of looper time lets the broadcast and the layer's closing run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The tapped row sends its id, c2, and the layer is finishing afterwards.
        assertEquals("[c2]", picked.toString());
        assertTrue(layer.isFinishing());
    }
}
