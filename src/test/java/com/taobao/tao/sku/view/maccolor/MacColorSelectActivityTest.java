/*
 * Starts the colour select activity with an intent carrying two colour values, their series list
 * and a property pid. Tapping the second colour should reveal the bottom bar with that colour's
 * name. Confirming should finish the activity with RESULT_OK and the pick as "pid:vid".
 */
package com.taobao.tao.sku.view.maccolor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.detail.datasdk.model.datamodel.node.SkuBaseNode;
import com.taobao.tao.sku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A tapped colour shows in the bottom bar; its confirm gives the colour back as pid:vid. */
@RunWith(RobolectricTestRunner.class)
public class MacColorSelectActivityTest {

    @Test
    public void theConfirmedColourGoesBack() {
        ArrayList<SkuBaseNode.SkuPropertyValue> values = new ArrayList<>();
        // Each row lists vid, name and colorSeries in that order.
        for (String[] v : new String[][]{{"101", "正红", "红色系"}, {"102", "豆沙", "粉色系"}}) {
            SkuBaseNode.SkuPropertyValue value = new SkuBaseNode.SkuPropertyValue();
            value.vid = v[0];
            value.name = v[1];
            value.colorSeries = v[2];
            values.add(value);
        }
        // The extras are keyed propertyValues, colorSeries and propertyPid. The pid becomes the
        // first half of the returned id.
        Intent intent = new Intent().putExtra("propertyValues", values)
                .putExtra("colorSeries", new ArrayList<>(Arrays.asList("红色系", "粉色系"))).putExtra("propertyPid", "1627207");
        Activity activity = Robolectric.buildActivity(MacColorSelectActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        View bar = activity.findViewById(R.id.sku_mac_color_bottom_bar);
        // The bar stays hidden until a colour is tapped.
        assertEquals(View.GONE, bar.getVisibility());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.sku_mac_color_list);
        list.measure(0, 0);
        // As in the filter test, rows only get view holders after a measure and layout pass.
        list.layout(0, 0, 720, 1000);
        // Position 1 is the second value, vid 102, named "豆沙", as the name check after the tap
        // shows.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("豆沙", ((TextView) bar.findViewById(R.id.sku_color_select_name)).getText().toString());

        bar.findViewById(R.id.sku_color_select_confirm).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The pid "1627207", a colon and the tapped vid "102" give "1627207:102".
        assertEquals("1627207:102", shadow.getResultIntent().getStringExtra("propValueId"));
        assertTrue(activity.isFinishing());
    }
}
