/*
 * Lays out a size chart as a list of columns. Each item is a nested vertical RecyclerView driven
 * by a SizeChartRowAdapter for one SizeChartItemModel. A column's width comes from the longest
 * text in its model, raised to at least minWidth, and its height is whatever setHeight gave.
 * setSelectedIndex stores a selection and rebinds every column, so each nested adapter receives
 * it.
 */
package app.support;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.detail.kit.view.holder.desc.DescLayoutHolder;
import com.taobao.android.detail.sdk.model.network.size.SizeChartItemModel;

import java.util.ArrayList;

public class SizeChartAdapter extends RecyclerView.Adapter{

    private ArrayList<SizeChartItemModel> items;
    private Context context;
    private int minWidth = DescLayoutHolder.DEFAULT_WIDTH;
    /**
     * Column height in pixels; it stays 0 until setHeight is called, so set it before the list
     * binds.
     */
    private int height;
    /**
     * -1 selects no row in the column adapters.
     */
    private int selectedIndex = -1;

    public SizeChartAdapter(Context context, ArrayList<SizeChartItemModel> items){
        this.context = context;
        this.items = items;
    }

    /**
     * Takes effect on the next bind; it does not notify by itself.
     */
    public void setMinWidth(int minWidth){
        this.minWidth = minWidth;
    }

    public void setHeight(int height){
        this.height = height;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The nested list is itself the item view and fills the parent until applySize gives it
        // its real size.
        RecyclerView rv = new RecyclerView(context);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rv.setLayoutParams(layoutParams);
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return new SizeChartRowHolder(rv);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SizeChartRowHolder){
            int width = computeItemWidth(position);
            // Width never drops below minWidth, which starts at DescLayoutHolder.DEFAULT_WIDTH.
            width = (minWidth > width) ? minWidth : width;
            applySize(holder.itemView, width, height);
            SizeChartRowHolder rowHolder = (SizeChartRowHolder) holder;
            RecyclerView rowView = rowHolder.getRecyclerView();
            // Every bind installs a fresh layout manager and adapter, so a recycled column shows
            // only this position's data.
            rowView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            SizeChartRowAdapter adapter = new SizeChartRowAdapter(context, items.get(position));
            adapter.setMinWidth(width);
            adapter.setShowTip(true);
            // Passes the selection with visible set to false, which hides the value view of the
            // selected row.
            adapter.setSelection(selectedIndex, false);
            rowView.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    public class SizeChartRowHolder extends RecyclerView.ViewHolder{

        private RecyclerView recyclerView;

        public SizeChartRowHolder(RecyclerView itemView) {
            super(itemView);
            recyclerView = itemView;
        }

        public RecyclerView getRecyclerView(){
            return recyclerView;
        }
    }

    protected void applySize(View itemView, int width, int height){
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // A view without layout params gets new ones; otherwise the existing params are edited and
        // set again so the view lays out anew.
        if (params == null){
            params = new ViewGroup.LayoutParams(width, height);
        }
        else {
            params.width = width;
            params.height = height;
        }
        itemView.setLayoutParams(params);
    }

    /**
     * For simplification, we take the longest length of its items as width.
     */
    protected int computeItemWidth(int position){
        try {
            // With maxLength 4 the width is 4 text sizes plus padding on both sides. Any failure,
            // such as a null list or element or a bad position, falls back to DEFAULT_WIDTH.
            return items.get(position).maxLength*DescLayoutHolder.DEFAULT_TEXT_SIZE + DescLayoutHolder.DEFAULT_TEXT_PADDING + DescLayoutHolder.DEFAULT_TEXT_PADDING;
        }
        catch (Exception e){
            return DescLayoutHolder.DEFAULT_WIDTH;
        }
    }

    public void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
}
