/*
 * Renders one size-chart column as a vertical list. Position 0 is a header with the title, an
 * optional tip and a tip container whose visibility follows showTip; every later position shows
 * one rowData entry. All items share one width, the model's longest-text measure raised to
 * minWidth, and the fixed DEFAULT_HEIGHT. Row holders remember their look at creation, so a
 * selected row's styling can be undone when the holder is reused. The tip and selection setters
 * rebind every item.
 */
package app.support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.detail.kit.view.holder.desc.DescLayoutHolder;
import com.taobao.android.detail.sdk.model.network.size.SizeChartItemModel;

/**
 * Adapter for one column of the size chart: a header cell followed by the row values.
 */
public class SizeChartRowAdapter extends ContextRecyclerAdapter{

    private SizeChartItemModel model;
    /**
     * View types returned by getItemViewType; only position 0 uses headerViewType.
     */
    private final int headerViewType = 0;
    private final int rowViewType = 1;
    private boolean showTip;
    /**
     * The header plus one item per rowData entry; stays 0 if the model or its rowData is null,
     * which leaves the column empty.
     */
    private int itemCount = 0;
    private int minWidth = DescLayoutHolder.DEFAULT_WIDTH;

    /**
     * Adapter position of the selected row, -1 for none; selectionVisible decides whether that
     * row's value view is shown.
     */
    private int selectedIndex = -1;
    private boolean selectionVisible;

    public SizeChartRowAdapter(Context context, SizeChartItemModel model) {
        super(context);
        try {
            this.model = model;
            itemCount = model.rowData.size() + 1;
        }
        catch (Exception e) {
            DetailLogger.printThrowable(e);
        }
    }

    /**
     * Read at bind time and does not notify, so it has to be set before the list binds.
     */
    public void setMinWidth(int minWidth){
        this.minWidth = minWidth;
    }

    public void setShowTip(boolean showTip){
        this.showTip = showTip;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == headerViewType) {
            // Both layouts are inflated without a parent; applyItemWidth gives them their size
            // later.
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.size_header_row, null);
            viewHolder = new HeaderHolder(headerView);

        }
        else {
            View rowView = View.inflate(parent.getContext(), R.layout.size_item, null);
            viewHolder = new RowHolder(rowView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        super.onBindViewHolder(holder, position);

        if (holder instanceof RowHolder){
            RowHolder rowHolder = (RowHolder) holder;
            rowHolder.labelView.setText(getItemText(position));
            // Selection is compared with adapter positions, so index 0 never matches a row. Other
            // positions are restored to the look the row had when it was created.
            if (selectedIndex == position) {
                rowHolder.valueView.setVisibility(selectionVisible ? View.VISIBLE : View.GONE);
                rowHolder.itemView.setBackgroundResource(R.drawable.size_item);
                rowHolder.rowView.setVisibility(View.VISIBLE);
                rowHolder.dividerView.setVisibility(View.VISIBLE);
            }
            else {
                rowHolder.valueView.setVisibility(rowHolder.defaultValueVisibility);
                rowHolder.itemView.setBackgroundDrawable(rowHolder.defaultBackground);
                rowHolder.rowView.setVisibility(rowHolder.defaultRowVisibility);
                rowHolder.dividerView.setVisibility(rowHolder.defaultDividerVisibility);
            }
        }
        else if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.getTitleView().setText(getItemText(position));

            // The tip view is made visible only when the model has tip text.
            if (!TextUtils.isEmpty(model.tip)){
                TextView tv = headerHolder.getTipView();
                tv.setText(model.tip);
                tv.setVisibility(View.VISIBLE);
            }

            if (showTip){
                headerHolder.getTipContainer().setVisibility(View.VISIBLE);
            }
            else {
                headerHolder.getTipContainer().setVisibility(View.GONE);
            }
        }

        // Header and rows get the same width, so the column lines up.
        int width = computeContentWidth();
        width = (minWidth > width) ? minWidth : width;
        applyItemWidth(holder.itemView, width);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return (isHeaderPosition(position)) ? headerViewType : rowViewType;
    }

    protected void applyItemWidth(View itemView, int width){
        int height = DescLayoutHolder.DEFAULT_HEIGHT;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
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
     * Get the text for TextView
     */
    protected String getItemText(int position){
        String text = "";
        try {
            if (position == 0){
                text = model.title;
            }
            else {
                // position is below itemCount, so the modulo leaves it unchanged: with three
                // rowData entries itemCount is 4 and position 2 reads index 1. Any failure is
                // logged and the empty string is shown.
                int m = position%itemCount;
                int index = m - 1;
                text = model.rowData.get(index);
            }
        }
        catch (Exception e){
            DetailLogger.printThrowable(e);
        }
        return text;
    }

    /**
     * Takes the max text length as the benchmark for the width.
     */
    protected int computeContentWidth(){
        try {
            // maxLength text sizes plus padding on each side; if the model is null, the exception
            // leads to DEFAULT_WIDTH.
            return model.maxLength * DescLayoutHolder.DEFAULT_TEXT_SIZE + DescLayoutHolder.DEFAULT_TEXT_PADDING + DescLayoutHolder.DEFAULT_TEXT_PADDING;
        } catch (Exception e) {
            return DescLayoutHolder.DEFAULT_WIDTH;
        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder{

        private TextView titleView;
        private TextView tipView;
        private View tipContainer;

        public HeaderHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            tipView = (TextView) itemView.findViewById(R.id.tip);
            // The tip container is the view with id arrow_right.
            tipContainer = itemView.findViewById(R.id.arrow_right);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getTipView() {
            return tipView;
        }

        public View getTipContainer(){
            return tipContainer;
        }
    }

    public class RowHolder extends RecyclerView.ViewHolder{
        public TextView valueView;
        public TextView labelView;
        public View rowView;
        public View dividerView;
        private final Drawable defaultBackground;
        private final int defaultValueVisibility;
        private final int defaultRowVisibility;
        private final int defaultDividerVisibility;

        public RowHolder(View itemView) {
            super(itemView);
            valueView = (TextView) itemView.findViewById(R.id.item_value);
            labelView = (TextView) itemView.findViewById(R.id.item_label);
            rowView = itemView.findViewById(R.id.row_layout);
            dividerView = itemView.findViewById(R.id.item_divider);
            // These values are captured once from the inflated layout, so the unselected branch in
            // onBindViewHolder restores exactly this look.
            defaultBackground = itemView.getBackground();
            defaultValueVisibility = valueView.getVisibility();
            defaultRowVisibility = rowView.getVisibility();
            defaultDividerVisibility = dividerView.getVisibility();
        }
    }

    /**
     * Replaces the selection and rebinds every item; -1 or an index past the last position selects
     * nothing.
     */
    public void setSelection(int index, boolean visible){
        selectedIndex = index;
        selectionVisible = visible;
        notifyDataSetChanged();
    }

    /**
     * getItemText also treats position 0 as the header, through its own check.
     */
    public boolean isHeaderPosition(int position) {
        return position == 0;
    }
}
