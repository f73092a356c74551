/*
 * Adapter for a horizontal thumbnail ruler over a timeline whose length is progress. Each item
 * covers scale time units and is drawn itemWidth pixels wide, so the item count and the content
 * width follow from progress. ThumbnailViewHolder loads each frame. The adapter keeps the
 * RecyclerView it is attached to, which scrollToTime, getScrollOffset and getCurrentTime need to
 * convert between time and pixels and which GradientDecoration reads. Those methods cast the
 * layout manager to LinearLayoutManager.
 */
package app.support;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.taopai.business.ut.TouchTracker;

public class RulerAdapter extends RecyclerView.Adapter {
    private float scale = 1;
    private final float itemWidth;
    private BitmapLoader thumbnailSource;
    private RecyclerView recyclerView;
    private float progress;

    public RulerAdapter(Context context, BitmapLoader thumbnailSource) {
        setHasStableIds(true);

        this.thumbnailSource = thumbnailSource;
        this.itemWidth = context.getResources().getDimension(R.dimen.tp_ruler_item_width);
    }

    /**
     * Setting the length rebinds every item, since both the count and the width of the last item
     * depend on it.
     */
    public void setProgress(float duration) {
        this.progress = duration;
        notifyDataSetChanged();
    }

    public ThumbnailViewHolder createItem(ViewGroup parent, int viewType) {
        return ThumbnailViewHolder.create(parent);
    }

    public void bindItem(ThumbnailViewHolder holder, int position) {
        final float ts = position * scale;
        float duration = scale;
        // The last item is cut to the remaining time. Example: progress 3.5 with scale 1 gives 4
        // items, and item 3 starts at 3 with duration 0.5, so it is half of itemWidth wide.
        if (progress - ts < scale) {
            duration = progress - ts;
        }
        final int width = Math.round(itemWidth * duration);
        holder.bindThumbnail(thumbnailSource, ts, width);
    }

    public int getItemCount() {
        return (int) Math.ceil(progress / scale);
    }

    @Nullable
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    /**
     * Items form a fixed sequence of time slices, so a position also serves as the stable id.
     */
    public long getItemId(int position) {
        return position;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((ThumbnailViewHolder) holder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItem(parent, viewType);
    }

    public void scrollToTime(float timestamp) {
        final RecyclerView view = this.recyclerView;
        if (null == view) {
            return;
        }

        // do not change the view during scrolling
        if (view.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        final LinearLayoutManager lm = (LinearLayoutManager) view.getLayoutManager();
        // With no visible item, layout has not happened yet and there is nothing to scroll.
        if (RecyclerView.NO_POSITION == lm.findFirstVisibleItemPosition()) {
            return;
        }

        // Example with scale 1: timestamp 2.25 scrolls to item 2 with an offset of -round(0.25 *
        // itemWidth), which moves a quarter of that item past the start edge.
        int position = (int) Math.floor(timestamp / scale);
        float offsetSec = (timestamp - position * scale);
        lm.scrollToPositionWithOffset(position, -Math.round(offsetSec * itemWidth));
    }

    public int getScrollOffset() {
        final RecyclerView view = this.recyclerView;
        if (null == view) {
            return 0;
        }
        final LinearLayoutManager lm = (LinearLayoutManager) view.getLayoutManager();
        final int position = lm.findFirstVisibleItemPosition();
        if (RecyclerView.NO_POSITION == position) {
            return view.getWidth() / 2;
        }

        final RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(position);
        if (null == holder) {
            TouchTracker.TRACKER.trackMissingHolder(position);
            return 0;
        }
        // The result is the x of the content start in view coordinates: the first visible item's
        // left edge minus the place it would sit with no scroll. Returns half the view width when
        // no item is visible and 0 when that item's holder is missing.
        return (holder.itemView != null ? holder.itemView.getLeft() : 0) - Math.round(position * itemWidth);
    }

    public int getContentWidth() {
        return (int) (progress * itemWidth / scale);
    }

    public float getCurrentTime() {
        final RecyclerView view = this.recyclerView;
        if (null == view) {
            return 0;
        }
        final View child = view.findChildViewUnder(view.getWidth() / 2, view.getHeight() / 2);
        if (null == child) {
            return 0;
        }
        // Gives the time under the view's centre: the adapter position plus the fraction of the
        // child lying left of the centre, times scale. Example: position 3, child left 500, centre
        // 540 and itemWidth 80 give 3.5 with scale 1.
        return (view.getChildViewHolder(child).getAdapterPosition() + (view.getWidth() / 2 - child.getLeft()) / itemWidth) * scale;
    }
}
