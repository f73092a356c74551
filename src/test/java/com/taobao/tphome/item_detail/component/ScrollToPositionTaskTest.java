/*
 * Checks that ScrollToPositionTask, asked to bring position 9 into view, stops running once the
 * list has hit its end instead of repeating for every frame. The list holds ten 300 px rows in a
 * 1000 px window. The task is subclassed only to count its runs, and two seconds of 16 ms frames
 * are played on the main looper.
 */
package com.taobao.tphome.item_detail.component;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.vlayout.VirtualLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScrollToPositionTaskTest {

    @Test
    public void scrollingToTheLastItemStopsOnceTheListCannotMoveFurther() {
        // frames 16 ms apart, as on a device, so a task reposted each frame runs once per frame
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new VirtualLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        // ten rows of 300 px in a 1000 px list: the last row's top can rise no higher than 700
        activity.setContentView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1000));
        // One idle pass lays the list out, so the layout manager has rows before the task first
        // runs.
        shadowOf(Looper.getMainLooper()).idle();

        final int[] runs = {0};
        ScrollToPositionTask task = new ScrollToPositionTask(list, 9, 0, null) {
            @Override
            public void run() {
                runs[0]++;
                super.run();
            }
        };
        // The first run is called directly; any later run comes from what the task schedules for
        // itself.
        task.run();
        // two seconds of frames
        for (int i = 0; i < 125; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }

        // The content is 10 × 300 = 3000 px, so the furthest scroll is 3000 − 1000 = 2000 px, and
        // row 9, which starts at 2700, ends at 2700 − 2000 = 700.
        assertEquals(700, list.getLayoutManager().findViewByPosition(9).getTop());
        // A task reposting on every frame would reach about 125 runs here, so fewer than 10 shows
        // that it stopped once scrolling had no further effect.
        assertTrue("runs: " + runs[0], runs[0] < 10);
    }
}
