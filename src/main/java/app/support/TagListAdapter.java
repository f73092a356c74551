/*
 * Shows a list of tag labels. Each label is an item's text, followed by its count in parentheses
 * when the count is positive. The list can be swapped with setItems, and each item's id is its
 * position.
 */
package app.support;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.detail.sdk.vmodel.desc.CollapsibleGridViewModel.Item;

import java.util.ArrayList;

public class TagListAdapter extends ContextRecyclerAdapter{

    private ArrayList<Item> items;
    private int textColor;

    /**
     * Only replaces the list; nothing is redrawn until the adapter is notified.
     */
    public void setItems(ArrayList<Item> items){
        this.items = items;
    }

    public TagListAdapter(Context context, ArrayList<Item> items){
        super(context);
        this.items = items;
        textColor = context.getResources().getColor(R.color.purchase_info_second);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TagViewHolder viewHolder = new TagViewHolder(LayoutInflater.from(context).inflate(R.layout.tag_item, null));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast holds because onCreateViewHolder only builds TagViewHolder.
        TagViewHolder tagViewHolder = (TagViewHolder) holder;
        TextView tv = tagViewHolder.getTitleView();
        StringBuffer buffer = new StringBuffer();
        buffer.append(items.get(position).text);
        // The count is shown only when positive: text Fit with count 12 shows Fit(12), and with
        // count 0 just Fit.
        if (items.get(position).count > 0){
            buffer.append("(").append(items.get(position).count).append(")");
        }
        tv.setText(buffer.toString());
    }

    @Override
    public int getItemCount() {
        // A null list shows no tags.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public TagViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView. findViewById(R.id.title);
        }

        public TextView getTitleView() {
            return titleView;
        }
    }
}
