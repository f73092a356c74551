/*
 * Checks that calling enableAutoLoadMore twice on a TPRecyclerView with three blank rows leaves
 * exactly one footer in its footers field, and that this footer is the current getFooterView().
 */
package com.taobao.homeai.view.widgets;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TPRecyclerViewTest {

    @Test
    public void enablingLoadMoreAgainShowsOnlyTheNewFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TPRecyclerView list = new TPRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gives three plain views, so the list has rows ahead of any footer.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        TPRecyclerView.LoadMoreListener listener = new TPRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        };

        // The same listener is passed twice; the second call must not leave the first call's
        // footer in place beside the new one.
        list.enableAutoLoadMore(activity, listener);
        list.enableAutoLoadMore(activity, listener);
        // Idling the main looper for 200 ms lets any work posted for the footers run before the
        // field is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // getDeclaredField reads the footers field by name. It must equal a one-element list
        // holding getFooterView().
        assertEquals(Collections.singletonList(list.getFooterView()), list.getDeclaredField(list, "footers"));
    }
}
