/*
 * Checks how ComponentAdapter lays out items in a two-column StaggeredGridLayoutManager. An item
 * whose template columnType is 2 takes the full span and the list's whole width. An item with
 * columnType 1 takes half the width. A full-span holder also stays full span when it is attached
 * again after its item was removed and its adapter position is NO_POSITION.
 */
package app.support;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.taobao.android.bifrost.data.model.node.DataNode;
import com.taobao.android.cmykit.protocal.ProtocalRegistry;
import com.taobao.android.dinamic.view.ViewResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComponentAdapterTest {

    @Test
    public void fullWidthColumnTypeSpansTheStaggeredGrid() {
        RecyclerView list = showWideAndNarrowItems();

        // Position 0 is the columnType 2 item and position 1 is the columnType 1 item, in the
        // order showWideAndNarrowItems adds them.
        View wide = list.findViewHolderForAdapterPosition(0).itemView;
        View narrow = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) wide.getLayoutParams()).isFullSpan());
        assertEquals(list.getWidth(), wide.getWidth());
        // With two columns, a one-column item is half the list's width.
        assertEquals(list.getWidth() / 2, narrow.getWidth());
    }

    @Test
    public void removedItemAttachedWhileAnimatingOutKeepsItsSpan() {
        RecyclerView list = showWideAndNarrowItems();
        ComponentAdapter adapter = (ComponentAdapter) list.getAdapter();
        ComponentViewHolder removed = (ComponentViewHolder) list.findViewHolderForAdapterPosition(0);

        // The item leaves the backing list before the adapter is notified. Once the looper idles,
        // the holder has no adapter position, and attaching it again must still leave it full
        // span.
        adapter.getItems().remove(0);
        adapter.notifyItemRemoved(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RecyclerView.NO_POSITION, removed.getAdapterPosition());
        adapter.onViewAttachedToWindow(removed);

        assertTrue(((StaggeredGridLayoutManager.LayoutParams) removed.itemView.getLayoutParams()).isFullSpan());
    }

    /** A two-column staggered grid showing a full-width item and then a one-column item. */
    private static RecyclerView showWideAndNarrowItems() {
        ProtocalRegistry.register();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ComponentAdapter adapter = new ComponentAdapter(activity, "Page_Test");
        // This creator returns view type 0 for every item and a plain match-parent, 100 px high
        // view whose bind does nothing. That leaves only the adapter's span handling to decide the
        // layout.
        adapter.getHolderManager().creator = new HolderCreator() {
            @Override
            public int getViewType(DataNode.ComponentItem item) {
                return 0;
            }

            @Override
            public ComponentViewHolder createViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new ComponentViewHolder(view) {
                    @Override
                    public ViewResult bind(@NonNull DataNode.ComponentItem item, int position, String bizType, String bizCode) {
                        return null;
                    }
                };
            }
        };
        ArrayList<DataNode.ComponentItem> items = new ArrayList<>();
        items.add(item(2));
        items.add(item(1));
        adapter.setItems(items);
        list.setAdapter(adapter);
        // Setting the list as content and then idling gives it a size and a first layout, so
        // holders exist for positions 0 and 1.
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static DataNode.ComponentItem item(int columnType) {
        // Only columnType varies in the template JSON. For example, item(2) ends in
        // "columnType":2}}.
        return new DataNode.ComponentItem(JSON.parseObject("{\"template\":{\"name\":\"card\",\"version\":\"1\",\"url\":\"\",\"columnType\":"
                + columnType + "}}"));
    }
}
