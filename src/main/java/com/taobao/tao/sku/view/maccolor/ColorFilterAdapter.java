/*
 * Binds a list of colour series to filter rows in a RecyclerView, one row per ColorSeriesModel
 * showing its name and count. A tap on a row passes that row's series name to the listener set by
 * setItemClickListener.
 */
package com.taobao.tao.sku.view.maccolor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.tao.sku.R;
import com.taobao.tao.sku.entity.model.ColorSeriesModel;

import java.util.List;

/**
 * The colour filter's rows: a series and its colour count; a tap hands the series on.
 */
public class ColorFilterAdapter extends RecyclerView.Adapter<ColorFilterAdapter.Holder> {

    public interface ColorFilterItemClickListener {
        void onColorFilterItemClick(String colorSeries);
    }

    private final Context context;
    /**
     * Kept as passed, not copied; a null list gives zero rows.
     */
    private final List<ColorSeriesModel> series;
    private ColorFilterItemClickListener listener;

    public ColorFilterAdapter(Context context, List<ColorSeriesModel> series) {
        this.context = context;
        this.series = series;
    }

    public void setItemClickListener(ColorFilterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.sku_color_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ColorSeriesModel model = series.get(position);
        holder.name.setText(model.series);
        // The count goes through String.valueOf because setText with an int would be taken as a
        // string resource id.
        holder.count.setText(String.valueOf(model.count));
        // The click listener is set on every bind, so a recycled holder reports the series of its
        // current row, not of an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps.
                if (listener != null) {
                    listener.onColorFilterItemClick(model.series);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return series == null ? 0 : series.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.sku_color_filter_name);
            count = (TextView) itemView.findViewById(R.id.sku_color_filter_count);
        }
    }
}
