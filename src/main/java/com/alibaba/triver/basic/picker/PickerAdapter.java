/*
 * Turns a fastjson JSONArray of objects into RecyclerView rows, showing each object's "name"
 * string in a TextView and passing the clicked object to an optional listener. The RecyclerView
 * callbacks delegate to createItemViewHolder and bindItemViewHolder, which inflate the row layout
 * and call PickerViewHolder.bind with the position. Each holder remembers the JSONObject it last
 * bound, so a click reports whatever that holder currently shows. A null array yields zero rows.
 */
package com.alibaba.triver.basic.picker;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class PickerAdapter extends RecyclerView.Adapter {

    private OnItemClickListener itemClickListener;

    /**
     * May be null; getItemCount then returns 0, so bind is never reached for a missing array
     * through normal scrolling.
     */
    private JSONArray items;

    public PickerAdapter(JSONArray items) {
        this.items = items;
    }

    @NonNull
    public PickerViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.triver_picker_item, parent, false);
        return new PickerViewHolder(itemView);
    }

    public void bindItemViewHolder(@NonNull PickerViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates PickerViewHolder instances.
        bindItemViewHolder((PickerViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        if (null == items) {
            return 0;
        }
        return items.size();
    }

    public class PickerViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        private JSONObject item;

        public PickerViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.name);
            // Registered once per holder; the item field is read at click time, so after recycling
            // a click reports the most recently bound object, or null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                }
            });
        }

        public void bind(int index) {
            if (null == items) {
                clearName();
                return;
            }
            JSONObject item = items.getJSONObject(index);
            // An entry with no object at this index clears both the stored item and the text, so
            // the row neither shows nor reports the previous object.
            if (null == item) {
                this.item = null;
                clearName();
                return;
            }
            // The name is shown first, then the object is stored for later clicks.
            setName(item.getString("name"));
            this.item = item;
        }

        private void clearName() {
            if (null != nameView) {
                nameView.setText("");
            }
        }

        private void setName(String name) {
            if (null != nameView) {
                nameView.setText(name);
            }
        }

    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(JSONObject item);

    }

}
