/*
 * Feeds a RecyclerView with the record modes as text rows, padded by one empty spacer at each end.
 * Positions 0 and size+1 are spacers and positions 1..size map to items[position-1], so 3 items
 * give 5 rows. Each row is tagged with its item key, and the row matching selectedKey is drawn
 * white while the others are dark gray. Clicks are forwarded to the listener with the row view.
 */
package com.taobao.taopai.business.degrade.record;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.taopai.R;
import app.support.DensityUtils;

import java.util.List;

public class RecordModeAdapter extends RecyclerView.Adapter
{
    private static final int TOTAL_COUNT_INVALID = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_PLACE = 2;

    public interface RecordModeClickListener
    {
        void onRecordModeClicked(View view);
    }

    private List<RecordModeItem> items;
    /**
     * Only read while binding; changing it does not refresh visible rows, so callers must notify
     * the adapter themselves.
     */
    private String selectedKey;
    private Context context;
    private RecordModeClickListener listener;

    public RecordModeAdapter(Context context, List<RecordModeItem> items, RecordModeClickListener listener)
    {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void setSelectedKey(String selectedKey)
    {
        this.selectedKey = selectedKey;
    }

    public String getSelectedKey()
    {
        return this.selectedKey;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItem((RecordModeViewHolder) holder, position);
    }

    @Override
    public int getItemCount()
    {
        // Two extra rows for the leading and trailing spacers; a null list yields zero rows.
        return items != null ? items.size() + 2: TOTAL_COUNT_INVALID;
    }

    @Override
    public int getItemViewType(int position)
    {
        // With 3 items, position 0 and position 4 (greater than 3) are spacers, and 1 to 3 are
        // items.
        if (position == 0 || (items != null && position > items.size())) {
            return TYPE_PLACE;
        }
        return TYPE_ITEM;
    }

    public RecordModeViewHolder createItemViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == TYPE_ITEM) {
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.record_mode_item, parent, false);
            return new RecordModeViewHolder(textView);
        } else {
            Space space = new Space(context);
            // Each spacer is half of the screen width minus the px336 dimension; for example,
            // screen 1080 and dimension 400 give 340 pixels.
            space.setLayoutParams(new RecyclerView.LayoutParams((DensityUtils.getScreenWidth(context) -
                    context.getResources().getDimensionPixelSize(R.dimen.px336)) / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecordModeViewHolder(space);
        }
    }

    public void bindItem(RecordModeViewHolder holder, int position)
    {
        // Spacer positions return here, so the cast to TextView below only runs on item rows.
        if (position <= 0 || position > items.size()) {
            return;
        }
        TextView textView = (TextView)holder.itemView;
        RecordModeItem item = items.get(position - 1);
        if (item == null) {
            return;
        }

        // The key is stored as the view tag so the click listener, which only receives the view,
        // can tell which mode was tapped.
        textView.setTag(item.key);
        textView.setText(item.label);
        textView.setOnClickListener(this::notifyItemClicked);
        if (item.key.equals(selectedKey)) {
            textView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        } else {
            textView.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        }
    }

    private void notifyItemClicked(View view)
    {
        if (listener != null) {
            listener.onRecordModeClicked(view);
        }
    }
}
