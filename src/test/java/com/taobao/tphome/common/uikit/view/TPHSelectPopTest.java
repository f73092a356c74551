/*
 * Checks that a single-select TPHSelectPop in linear layout lists its options, hides its confirm
 * button, and reports a tapped row through its SingleSelectListener. The test builds the pop
 * through SelectPopBuilder, shows it and lets the activity settle. It then finds the list through
 * the window's decor view and taps the second row with a raw down and up touch pair. Afterwards
 * the listener has received that option's id and the row shows its check mark.
 */
package com.taobao.tphome.common.uikit.view;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.tphome.R;
import com.taobao.uikit.feature.view.TRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class TPHSelectPopTest {

    @Test
    public void singleSelectListShowsTheOptionsAndReportsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View anchor = new View(activity);
        // The anchor spans the width at a fixed height of 100 pixels, so the pop has a laid-out
        // view to attach to.
        activity.setContentView(anchor, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        final List<String> picked = new ArrayList<>();
        TPHSelectPop pop = new TPHSelectPop.SelectPopBuilder().setAnchorView(anchor)
                .setOptions(Arrays.asList(new TPHSelectPop.OptionItem("_works", "按作品数从高到低"), new TPHSelectPop.OptionItem("works", "按作品数从低到高")))
                .setShowType(TPHSelectPop.ShowType.LINEAR).setSelectType(TPHSelectPop.SelectType.SINGLE)
                .setSingleListener(new TPHSelectPop.SingleSelectListener() {
                    @Override
                    public void onSelected(TPHSelectPop p, TPHSelectPop.OptionItem item) {
                        picked.add(item.id);
                    }
                }).build();
        pop.show();
        settle(activity);

        View decor = activity.getWindow().getDecorView();
        TRecyclerView list = decor.findViewById(R.id.tph_select_pop_list);
        assertNotNull(list);
        // Index 1 is the second option, with id works, whose label is checked next.
        View row = list.getChildAt(1);
        assertEquals("按作品数从低到高", ((TextView) row.findViewById(R.id.tph_select_item_label)).getText().toString());
        // With single selection the confirm button is expected to be GONE.
        assertEquals(View.GONE, decor.findViewById(R.id.tph_select_pop_confirm).getVisibility());
        // A down and an up 50 ms apart, five pixels inside the row's top-left corner, make a tap
        // rather than a drag. The coordinates work in the list's frame because the row's left and
        // top are measured in it.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
        settle(activity);
        assertEquals("[works]", picked.toString());
        // After settling, the tapped row also shows its check mark, so the choice is drawn as well
        // as reported.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tph_select_item_check).getVisibility());
    }
}
