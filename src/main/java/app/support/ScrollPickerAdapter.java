/*
 * A Builder collects the data and settings, and build wraps the data in blank rows to make the
 * adapter's row list; each row is inflated from the binder's one layout and bound by it. Selection
 * lives in selectedPosition and changes only through select, which both a row tap and the scroll
 * listener added on attach call. select rebinds the old and the new row, and the decoration draws
 * its lines around whichever row holds that position. The binder must be set before the list first
 * lays out rows.
 */
package app.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a scroll picker column. The data is padded with blank rows, selectedItemOffset above and
 * the rest of the visible rows below, so that the first and the last item can stand in the
 * selected row, which is the one selectedItemOffset rows below the top. The selected row lies
 * between two lines of the line colour; a tap on a row, or a scroll that comes to rest, selects
 * it and tells the click listener with its view (the binder tags the view with its item).
 */
public class ScrollPickerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    private final Context context;
    private final List<T> rows = new ArrayList<>();
    /**
     * Number of blank rows above the data, which is also the index of the selected slot counted
     * from the first visible row.
     */
    private int selectedItemOffset;
    /**
     * Together with the offset, sets how many blank rows go below the data: visibleItemCount minus
     * offset minus one.
     */
    private int visibleItemCount;
    private int lineColor = Color.GRAY;
    @SuppressWarnings("rawtypes")
    private ItemBinder itemBinder;
    private OnItemClickListener onItemClickListener;
    /**
     * Stays -1 until the first selection; padding rows are never selected because select refuses
     * null rows.
     */
    private int selectedPosition = -1;

    private ScrollPickerAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row shares the binder's layout; a null itemBinder here would throw, so the builder
        // must have set it.
        View view = LayoutInflater.from(context).inflate(itemBinder.getLayoutId(), parent, false);
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Padding rows give a null item, so the binder's onBind and onSelectChanged must accept
        // null.
        final T item = rows.get(position);
        itemBinder.onBind(holder.itemView, item);
        itemBinder.onSelectChanged(holder.itemView, position == selectedPosition);
        // Blank rows get no click listener, so a tap on them selects nothing; setting null also
        // clears a listener left over from a recycled data row.
        holder.itemView.setOnClickListener(item == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because rows may have moved since binding;
                // NO_POSITION (-1) is refused by select.
                select(holder.getAdapterPosition(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    private void select(int position, View view) {
        // Out-of-range positions and blank padding rows are ignored, so selectedPosition points at
        // a data row or stays -1.
        if (position < 0 || position >= rows.size() || rows.get(position) == null) {
            return;
        }
        int old = selectedPosition;
        selectedPosition = position;
        // Both rows are rebound so that onSelectChanged clears the old highlight and sets the new
        // one.
        if (old >= 0) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);
        // Without a view the selection still moves, but the listener is not called.
        if (onItemClickListener != null && view != null) {
            onItemClickListener.onItemClick(view);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && view.getLayoutManager() instanceof LinearLayoutManager) {
                    // The row in the selected slot is the first visible row plus the offset: with
                    // offset 2 and the first visible row at 5, row 7 is picked.
                    int position = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition() + selectedItemOffset;
                    RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(position);
                    // A row with no bound view is skipped, and settling again on the current row
                    // does not call the listener a second time.
                    if (position != selectedPosition && holder != null) {
                        select(position, holder.itemView);
                    }
                }
            }
        });
        // The paint takes lineColor now, so the colour must be set before the adapter is attached.
        final Paint paint = new Paint();
        paint.setColor(lineColor);
        paint.setStrokeWidth(2);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The lines are drawn over the rows, at the selected row's top and bottom edges;
                // while that row is off screen no holder is found and nothing is drawn.
                RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(selectedPosition);
                if (holder != null) {
                    View row = holder.itemView;
                    canvas.drawLine(row.getLeft(), row.getTop(), row.getRight(), row.getTop(), paint);
                    canvas.drawLine(row.getLeft(), row.getBottom(), row.getRight(), row.getBottom(), paint);
                }
            }
        });
    }

    public static class Builder<T> {
        private final ScrollPickerAdapter<T> adapter;
        private final List<T> data = new ArrayList<>();

        public Builder(Context context) {
            adapter = new ScrollPickerAdapter<>(context);
        }

        /**
         * Copies the given list and replaces any earlier data; the rows are made from it only in
         * build.
         */
        public Builder<T> setData(List<? extends T> data) {
            this.data.clear();
            this.data.addAll(data);
            return this;
        }

        public Builder<T> setSelectedItemOffset(int offset) {
            adapter.selectedItemOffset = offset;
            return this;
        }

        public Builder<T> setVisibleItemCount(int count) {
            adapter.visibleItemCount = count;
            return this;
        }

        public Builder<T> setLineColor(String color) {
            adapter.lineColor = Color.parseColor(color);
            return this;
        }

        @SuppressWarnings("rawtypes")
        public Builder<T> setItemBinder(ItemBinder binder) {
            adapter.itemBinder = binder;
            return this;
        }

        public Builder<T> setOnItemClickListener(OnItemClickListener listener) {
            adapter.onItemClickListener = listener;
            return this;
        }

        public ScrollPickerAdapter<T> build() {
            // Example: offset 2 and visibleItemCount 5 with items A, B, C give rows null, null, A,
            // B, C, null, null; when C sits in the slot (index 4), rows 2 to 6 fill the five
            // visible rows.
            for (int i = 0; i < adapter.selectedItemOffset; i++) {
                adapter.rows.add(null);
            }
            adapter.rows.addAll(data);
            // Adds visibleItemCount minus offset minus one blank rows, and none when the offset
            // already reaches the last visible row.
            for (int i = adapter.selectedItemOffset + 1; i < adapter.visibleItemCount; i++) {
                adapter.rows.add(null);
            }
            return adapter;
        }
    }
}
