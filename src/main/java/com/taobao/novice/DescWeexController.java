/*
 * Turns a list of NoviceItemData into RecyclerView rows and reports taps on them. RecyclerView
 * calls onCreateViewHolder, which inflates a row, attaches this adapter as the click listener plus
 * a touch listener, and stores the new NoviceViewHolder as the row's tag. onBindViewHolder then
 * fills that holder from items and records its position. The touch and click handlers read the
 * holder back from the tag to swap between the normal and active images, and a click passes the
 * position and item to the ItemClickListener given to setClickListener. Whenever the static
 * $ipChange handler is present, each method hands its arguments to ipc$dispatch and returns that
 * result instead of running its own body.
 */
package com.taobao.novice;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;

/**
 * Rows can only bind after setItems has supplied a list; until then getItemCount reports zero.
 */
public class DescWeexController extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Shared by every instance; while it is non-null, each method below forwards to it and skips
     * its own code.
     */
    public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

    /**
     * setItems stores the caller's list itself, so later changes to that list appear at the next
     * count or bind.
     */
    private ArrayList<NoviceItemData> items = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if($ipChange!= null && $ipChange instanceof IpChange ){
            ((IpChange)$ipChange).ipc$dispatch("onBindViewHolder.(Landroid/support/v7/widget/RecyclerView$ViewHolder;I)V", new Object[]{this, holder, position});
            return;
        }
        this.populateHolder((NoviceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if($ipChange!= null && $ipChange instanceof IpChange ){
            return (RecyclerView.ViewHolder) ((IpChange)$ipChange).ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Landroid/support/v7/widget/RecyclerView$ViewHolder;", new Object[]{this, parent, new Integer(viewType)});
        }
        return this.inflateHolder(parent, viewType);
    }

    public NoviceViewHolder inflateHolder(ViewGroup parent,  int viewType) {
        if($ipChange!= null && $ipChange instanceof IpChange ){
            return (NoviceViewHolder)((IpChange)$ipChange).ipc$dispatch("a.(Landroid/view/ViewGroup;I)Lcom/taobao/novice/a$a;", new Object[]{this, parent, new Integer(viewType)});
        }
        // The row is inflated without a parent; the tag set further down is how both listeners
        // find this row's holder.
        View itemView = View.inflate(parent.getContext(), R.layout.novice_item_viewholder_layout, null);
        // Taps on any row land in this adapter's onClick.
        itemView.setOnClickListener(this);
        // Shows the highlighted state while the item is pressed
        itemView.setOnTouchListener(new View.OnTouchListener() {
            public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                if($ipChange!= null && $ipChange instanceof IpChange ){
                    return (Boolean)((IpChange)$ipChange).ipc$dispatch("onTouch.(Landroid/view/View;Landroid/view/MotionEvent;)Z", new Object[]{this, touchedView, event});
                }
                // Action codes are MotionEvent constants: 0 is ACTION_DOWN, 1 ACTION_UP, 2
                // ACTION_MOVE, 3 ACTION_CANCEL and 6 ACTION_POINTER_UP. A press whitens the title
                // and shows the active image, while a release or cancel restores the dark title
                // and the normal image.
                switch(event.getAction()){
                    case 0:
                        NoviceViewHolder holder = (NoviceViewHolder) touchedView.getTag();
                        holder.titleText.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.normalImage.setVisibility(View.GONE);
                        holder.activeImage.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                    case 3:
                    case 6:
                        holder = (NoviceViewHolder) touchedView.getTag();
                        holder.titleText.setTextColor(Color.parseColor("#111111"));
                        holder.normalImage.setVisibility(View.VISIBLE);
                        holder.activeImage.setVisibility(View.GONE);
                        break;
                    case 2:
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs and onClick fires.
                return false;
            }
        });
        NoviceViewHolder viewHolder = new NoviceViewHolder(itemView);
        // The tag has to be in place before any touch arrives, because onTouch and onClick both
        // cast getTag() to the holder.
        itemView.setTag(viewHolder);
        return viewHolder;
    }

    public void populateHolder(NoviceViewHolder holder,  int position) {
        if($ipChange!= null && $ipChange instanceof IpChange ){
            ((IpChange)$ipChange).ipc$dispatch("a.(Lcom/taobao/novice/a$a;I)V", new Object[]{this, holder, new Integer(position)});
            return;
        }
        // RecyclerView only asks for positions below getItemCount, so items is non-null whenever
        // this runs.
        NoviceItemData data = (NoviceItemData)this.items.get(position);
        holder.titleText.setText(data.title);
        holder.indexText.setText(data.index);
        // Colour and image visibility are reset because a recycled holder may still show the
        // pressed state of the row it last displayed.
        holder.titleText.setTextColor(Color.parseColor("#111111"));
        holder.iconImage.setImageUrl(data.icon);
        // Kept so onClick can find the item from the holder alone.
        holder.position = position;
        if(holder.normalImage.getVisibility() != View.VISIBLE) {
            holder.normalImage.setVisibility(View.VISIBLE);
        }

        if(holder.activeImage.getVisibility() != View.GONE) {
            holder.activeImage.setVisibility(View.GONE);
        }

        // Both image URLs are set again on every bind, whatever the item holds.
        holder.normalImage.setImageUrl("https://img.example/imgextra/i2/O1CN01N608Zg28iw9N5WVVZ_!!6000000007967-2-tps-52-52.png");
        holder.activeImage.setImageUrl("https://img.example/imgextra/i1/O1CN01tCbpYS27hjUflTfoB_!!6000000007829-2-tps-80-80.png");
    }

    @Override
    public int getItemCount() {
        if($ipChange!= null && $ipChange instanceof IpChange ){
            return ((Number)((IpChange)$ipChange).ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
        }
        // A null list counts as empty.
        return this.items == null?0:this.items.size();
    }

    @Override
    public void onClick(View view) {
        if($ipChange!= null && $ipChange instanceof IpChange ){
             ((IpChange)$ipChange).ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        // This runs after the touch listener has handled ACTION_UP, so the active image set here
        // stays visible until the row is bound again.
        NoviceViewHolder holder = (NoviceViewHolder)view.getTag();
        if(holder.normalImage.getVisibility() != View.GONE) {
            holder.normalImage.setVisibility(View.GONE);
        }

        if(holder.activeImage.getVisibility() != View.VISIBLE) {
            holder.activeImage.setVisibility(View.VISIBLE);
        }

        // Clamps a stale position, for example after a shorter list was set: with 3 items and
        // position 5, position becomes 2 and the last item is reported.
        int size = this.items.size();
        if(holder.position >= size) {
            holder.position = size - 1;
        }

        // With no listener set, a click only changes the images.
        if(this.clickListener != null) {
            this.clickListener.onItemClick(view, holder.position, (NoviceItemData)this.items.get(holder.position));
        }

    }

    public void setItems(ArrayList<NoviceItemData> newItems) {
        if($ipChange!= null && $ipChange instanceof IpChange ){
            ((IpChange)$ipChange).ipc$dispatch("a.(Ljava/util/ArrayList;)V", new Object[]{this, newItems});
            return;
        }
        // This only swaps the reference, so rows already on screen keep their old data until
        // RecyclerView binds them again.
        this.items = newItems;
    }

    /**
     * Optional; while it is null, clicks are not reported.
     */
    private DescWeexController.ItemClickListener clickListener;
    public void setClickListener(DescWeexController.ItemClickListener listener) {
        if($ipChange!= null && $ipChange instanceof IpChange ){
             ((IpChange)$ipChange).ipc$dispatch("a.(Lcom/taobao/novice/a$b;)V", new Object[]{this, listener});
            return;
        }
        this.clickListener = listener;
    }

    /**
     * Always throws InstantReloadException, and its message gives the requested name and that
     * name's hash code, since no name is matched here.
     */
    public static Object ipc$super(DescWeexController controller, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "com/taobao/novice/a"));
    }

    /**
     * Receives the tapped row view, its clamped position and the item at that position.
     */
    public interface ItemClickListener {
        void onItemClick(View v, int position, NoviceItemData item);
    }

    /**
     * Holds the row's child views, looked up once by id, together with the position of the last
     * bind.
     */
    public static class NoviceViewHolder extends RecyclerView.ViewHolder {
        public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

        public TUrlImageView iconImage = null;
        public TextView indexText = null;
        public TextView titleText = null;
        public TUrlImageView activeImage = null;
        public TUrlImageView normalImage = null;
        /**
         * Stays -1 until populateHolder runs for this holder.
         */
        public int position = -1;

        public NoviceViewHolder(View itemView) {
            super(itemView);
            this.iconImage = (TUrlImageView) itemView.findViewById(R.id.novice_item_image);
            this.indexText = (TextView) itemView.findViewById(R.id.novice_index_text);
            this.titleText = (TextView) itemView.findViewById(R.id.novice_title_text);
            this.activeImage = (TUrlImageView) itemView.findViewById(R.id.active_pic);
            this.normalImage = (TUrlImageView) itemView.findViewById(R.id.normal_pic);
        }

        /**
         * Uses the same always-throwing lookup as the outer class, here for the holder.
         */
        public static Object ipc$super(NoviceViewHolder holder, String name, Object... args) throws InstantReloadException {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/novice/a$a"));
        }
    }
}
