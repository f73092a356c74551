/*
 * Shows colour values as rows with a picture and a name, and marks a row selected when its value's
 * hasChecked is true. The adapter keeps its own copy of the list, which updateData replaces. A tap
 * passes the view, the current position and the value to the listener, then redraws every row so
 * that selection changes made by the listener appear.
 */
package com.taobao.tao.sku.view.maccolor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.datasdk.model.datamodel.node.SkuBaseNode;
import com.taobao.tao.sku.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour picker's rows: a colour's picture and name, the chosen one marked; a tap hands the
 * colour on.
 */
public class ColorSelectAdapter extends RecyclerView.Adapter<ColorSelectAdapter.Holder> {

    public interface ColorItemClickListener {
        void onColorItemClick(View view, int position, SkuBaseNode.SkuPropertyValue value);
    }

    private final Context context;
    /**
     * A private copy: changes to the caller's list do not reach the adapter until updateData is
     * called again.
     */
    private final List<SkuBaseNode.SkuPropertyValue> values = new ArrayList<>();
    private ColorItemClickListener listener;

    public ColorSelectAdapter(Context context, RecyclerView recyclerView, List<SkuBaseNode.SkuPropertyValue> values) {
        this.context = context;
        updateData(values);
    }

    public void setColorItemClickListener(ColorItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is cleared before copying, so a null list empties the picker rather than keeping
     * the old rows.
     */
    public void updateData(List<SkuBaseNode.SkuPropertyValue> values) {
        this.values.clear();
        if (values != null) {
            this.values.addAll(values);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.sku_color_select_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final SkuBaseNode.SkuPropertyValue value = values.get(position);
        holder.image.setImageUrl(value.image);
        holder.name.setText(value.name);
        holder.itemView.setSelected(value.hasChecked);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is taken at tap time, so it gives the row's position now,
                    // not its position when it was bound.
                    listener.onColorItemClick(v, holder.getAdapterPosition(), value);
                }
                // Rebinding every row picks up any hasChecked flags the listener changed, such as
                // ColorSelectPresenter marking the tapped value.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final AliImageView image;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            image = (AliImageView) itemView.findViewById(R.id.sku_color_select_image);
            name = (TextView) itemView.findViewById(R.id.sku_color_select_name);
        }
    }
}
