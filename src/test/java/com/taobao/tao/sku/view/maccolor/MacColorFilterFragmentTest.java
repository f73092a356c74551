/*
 * Opens the colour filter dialog with two series and forces its RecyclerView through a layout pass
 * so that rows exist. It then taps the second row and expects the listener to receive that row's
 * series name.
 */
package com.taobao.tao.sku.view.maccolor;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.taobao.tao.sku.R;
import com.taobao.tao.sku.entity.model.ColorSeriesModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The colour filter lists the series it is given; a tapped row hands its series on. */
@RunWith(RobolectricTestRunner.class)
public class MacColorFilterFragmentTest {

    @Test
    public void aTappedSeriesIsHandedOn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Each series has a name and a count (3 and 2). They are copied into an ArrayList for
        // newInstance.
        MacColorFilterFragment fragment = MacColorFilterFragment.newInstance(new ArrayList<>(Arrays.asList(
                new ColorSeriesModel("红色系", 3), new ColorSeriesModel("粉色系", 2))));
        final List<String> tapped = new ArrayList<>();
        fragment.setColorFilterItemClickListener(new ColorFilterAdapter.ColorFilterItemClickListener() {
            @Override
            public void onColorFilterItemClick(String colorSeries) {
                tapped.add(colorSeries);
            }
        });
        fragment.show(activity.getSupportFragmentManager(), "filter");
        // show only commits a fragment transaction. Idling the looper runs it, so getView is no
        // longer null.
        ShadowLooper.idleMainLooper();

        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.sku_color_filter_list);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. measure(0,
        // 0) passes UNSPECIFIED specs, and the layout to 720x640 then binds both rows.
        list.measure(0, 0);
        list.layout(0, 0, 720, 640);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is the second series, "粉色系", which must be the only name handed on.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList("粉色系"), tapped);
    }
}
