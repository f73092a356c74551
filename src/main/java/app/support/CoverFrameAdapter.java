/*
 * Shows candidate cover frames of a video in a RecyclerView, keeps at most one marked as selected,
 * and reports the selected frame's bitmap and timestamp. Each CoverFrame carries a timestamp and a
 * selected flag, and its bitmap is filled in later through setFrameBitmap, which does not notify
 * the adapter. bindHolder puts the bitmap into the cell's ImageView and, for the selected frame,
 * calls the FrameSelectListener. A tap always reaches the item click listener, and it calls
 * selectFrame only when the cell already shows a live bitmap. A scroll listener rebinds all items
 * once scrolling stops, which displays bitmaps stored in the meantime.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class CoverFrameAdapter extends RecyclerView.Adapter<CoverFrameAdapter.FrameViewHolder> {

    private List<CoverFrame> frames;
    private RecyclerView recyclerView;
    private Context context;
    private FrameSelectListener frameSelectListener;
    private ItemClickListener itemClickListener;

    private boolean scrollPending;

    public CoverFrameAdapter(RecyclerView recyclerView, List<CoverFrame> frames) {
        context = recyclerView.getContext();
        this.recyclerView = recyclerView;
        this.frames = frames;
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        //当在用户触摸下开始拖动时
                        scrollPending = false;
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        scrollPending = false;
                        // Rebinding every item once scrolling settles shows bitmaps that
                        // setFrameBitmap stored without notifying the adapter.
                        notifyDataSetChanged();
                        //当滚动停止时调用此回调
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
    }

    public static class CoverFrame {
        boolean selected;
        public Bitmap bitmap;
        /**
         * The timestamp identifies the frame, and bindHolder compares it to tell whether an
         * ImageView already shows this frame.
         */
        final long timestamp;

        public CoverFrame(long timestamp, boolean selected) {
            this.timestamp = timestamp;
            this.selected = selected;
        }
    }

    public static class FrameViewHolder extends RecyclerView.ViewHolder {

        private View selectionIndicator;
        private ImageView imageView;

        FrameViewHolder(View itemView) {
            super(itemView);
            selectionIndicator = itemView.findViewById(R.id.selection_indicator);
            imageView = itemView.findViewById(R.id.image);
        }

        public void setSelected(boolean selected) {
            selectionIndicator.setSelected(selected);
            imageView.setSelected(selected);
        }
    }

    @NonNull
    @Override
    public FrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives each position its own type. RecyclerView
        // then reuses a holder only for the same position, which keeps a cell tied to one frame.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull FrameViewHolder holder, int position) {
        bindHolder(holder, position);
    }


    public FrameViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new FrameViewHolder(layoutInflater.inflate(R.layout.taopai_item_projectcover, parent, false));
    }


    public void bindHolder(final FrameViewHolder holder, int position) {

        Logger5.error("VideoCover", "[onBindViewHolder]position: " + position);
        final CoverFrame frame = frames.get(position);
        // The tag holds the CoverFrame whose bitmap was first placed in this ImageView, or null if
        // none has been placed yet.
        CoverFrame associateFrame = (CoverFrame) holder.imageView.getTag();

        // With no tag and no bitmap yet, nothing is set, and a later bind tries again. With a tag
        // whose timestamp differs, the image is replaced but the tag is kept. With a matching
        // timestamp, the image is left untouched.
        if (associateFrame == null && frame.bitmap != null) {
            Logger5.error("VideoCover", "[onBindViewHolder] ImageView has not been set before");
            holder.imageView.setImageBitmap(frame.bitmap);
            holder.imageView.setTag(frame);
        } else if (associateFrame != null && associateFrame.timestamp != frame.timestamp) {
            Logger5.error("VideoCover", "[onBindViewHolder] ImageView has"
                    + " been set before, but not the same frame "
                    + "timestamp.");
            holder.imageView.setImageBitmap(frame.bitmap);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at bind time,
                // so it reflects the current layout.
                int layoutPosition = holder.getLayoutPosition();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, layoutPosition);//点击监听事件
                }
                BitmapDrawable drawable = (BitmapDrawable) holder.imageView.getDrawable();
                // A click on a cell whose bitmap is missing or recycled reaches only the item
                // click listener and does not change the selection.
                if (drawable != null && drawable.getBitmap() != null && !drawable.getBitmap().isRecycled()) {
                    selectFrame(layoutPosition);
                }
            }
        });

        holder.setSelected(frame.selected);

        // The listener fires on every bind of the selected frame, including rebinds after
        // notifyDataSetChanged, so it can be called several times for the same frame.
        if (frameSelectListener != null && frame.selected) {
            BitmapDrawable drawable = (BitmapDrawable) holder.imageView.getDrawable();
            if (drawable == null || drawable.getBitmap() == null || drawable.getBitmap().isRecycled()) {
                return;
            }
            if (drawable.getBitmap() == null || drawable.getBitmap().isRecycled()) {
                return;
            }
            frameSelectListener.onFrameSelected(drawable.getBitmap(), frame.timestamp);
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return frames == null ? 0 : frames.size();
    }

    public interface FrameSelectListener {
        void onFrameSelected(Bitmap frame, long frameTimestamp);
    }

    public interface ItemClickListener {
        public abstract void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public void setOnFrameSelectListener(FrameSelectListener listener) {
        this.frameSelectListener = listener;
    }

    public void setFrames(List<CoverFrame> frames) {
        // No notification is sent here, so the caller must refresh the adapter.
        this.frames = frames;
    }

    public void setFrameBitmap(int position, Bitmap bitmap) {
        // Out-of-range positions are ignored, and frames must not be null. The new bitmap appears
        // only after a later rebind, such as when scrolling stops or after selectFrame.
        if (position < 0 || position >= frames.size()) {
            return;
        }
        frames.get(position).bitmap = bitmap;
    }

    public void selectFrame(int position) {
        // Only positions at or past the end are rejected. A negative position passes, and the loop
        // then clears every selection. Example: selectFrame(2) on four frames leaves only index 2
        // selected, then rebinds all items.
        if (frames == null || frames.size() <= position) {
            return;
        }

        for (int i = 0; i < frames.size(); i++) {
            CoverFrame coverFrame = frames.get(i);
            if (i == position) {
                coverFrame.selected = true;
            } else {
                coverFrame.selected = false;
            }
        }

        notifyDataSetChanged();
    }
}
