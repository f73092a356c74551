/*
 * Lays out a WrapRecyclerView that has a two-row adapter, then sets the adapter to null and lays
 * it out again. The list should have two children the first time and none after the second layout.
 */
package com.taobao.android.cmykit.refresh;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.support.WrappedLinearLayoutManager;

import static org.junit.Assert.assertEquals;

/** A list that lets go of its adapter, as a screen does when it tears its list down. */
@RunWith(RobolectricTestRunner.class)
public class WrapRecyclerViewTest {

    @Test
    public void aListWithoutAnAdapterShowsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WrapRecyclerView list = new WrapRecyclerView(activity);
        list.setLayoutManager(new WrappedLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        activity.setContentView(list);
        list.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                // Two fixed rows fit easily in the 1080x1920 box, so the first layout must produce
                // exactly two children.
                return 2;
            }
        });
        layout(list);
        assertEquals(2, list.getChildCount());

        // Setting a null adapter is followed by a fresh layout. The zero count shows that no rows
        // from the old adapter are kept as children.
        list.setAdapter(null);
        layout(list);
        assertEquals(0, list.getChildCount());
    }

    /**
     * Forces an immediate measure and layout at a fixed 1080x1920 size with EXACTLY specs. This
     * lets the child count be read right after each adapter change.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
