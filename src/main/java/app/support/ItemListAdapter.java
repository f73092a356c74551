/*
 * Lists grid description items in a striped RecyclerView, showing each item's name with its count
 * in parentheses. Row backgrounds come from the StripedAdapter base, which onBindViewHolder calls
 * before setting the text.
 */
package app.support;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.detail.core.model.viewmodel.desc.GridDescViewModel;

import java.util.ArrayList;

public class ItemListAdapter extends StripedAdapter {

    private ArrayList<GridDescViewModel.GridDescItem> items;
    private int textColor;

    public ItemListAdapter(Context context,ArrayList<GridDescViewModel.GridDescItem> items) {
        super(context);
        this.items = items;
        textColor = context.getResources().getColor(R.color.detail_item_list_text_color);
    }

    /**
     * Only swaps the list reference; the adapter is not notified here, so the caller must trigger
     * a refresh.
     */
    public void setItems(ArrayList<GridDescViewModel.GridDescItem> items) {
        this.items = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row does not take layout params from the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.desc_item_grid_list, null);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Lets the base class set the stripe background for this position first.
        super.onBindViewHolder(holder, position);
        TextView textView = ((ItemViewHolder)holder).getTextView();
        StringBuffer sb = new StringBuffer();
        sb.append(items.get(position).name);
        // The count is shown only when positive; for example, name "Size" with count 3 renders
        // "Size(3)", and count 0 renders "Size".
        if(items.get(position).count > 0) {
            sb.append("(");
            sb.append(items.get(position).count);
            sb.append(")");
        }
        textView.setText(sb.toString());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding is never reached for it.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they identify slots rather than items.
        return position;
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.detail_item_list_iv);
        }

        public TextView getTextView() {
            return textView;
        }
    }
}
