package com.taobao.taopai.business.qianniu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.qianniu.view.SelectionListener;
import com.taobao.tphome.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The seller's goods, one row each (picture, title, category, check mark). A tap selects or
 * deselects the row; with multiSelect up to maxCount rows stay selected, otherwise one.
 */
public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.Holder> {

    public interface AdapterSelectionListener extends SelectionListener {
    }

    private final Context context;
    private final boolean multiSelect;
    private final List<GoodsListItemModel> items = new ArrayList<>();
    private ArrayList<GoodsListItemModel> selectedItems = new ArrayList<>();
    private int maxCount = Integer.MAX_VALUE;
    private AdapterSelectionListener selectionListener;

    public GoodsListAdapter(Context context, boolean multiSelect) {
        this.context = context;
        this.multiSelect = multiSelect;
    }

    public void setSelectionListener(AdapterSelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setSelectedItems(ArrayList<GoodsListItemModel> selected) {
        this.selectedItems = selected == null ? new ArrayList<GoodsListItemModel>() : selected;
    }

    public ArrayList<GoodsListItemModel> getSelectedItems() {
        return selectedItems;
    }

    public void setData(List<GoodsListItemModel> data) {
        items.clear();
        items.addAll(data);
    }

    public void addData(List<GoodsListItemModel> data) {
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.taopai_goods_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final GoodsListItemModel item = items.get(position);
        holder.title.setText(item.title);
        holder.category.setText(item.category);
        ((TUrlImageView) holder.picture).setImageUrl(item.picUrl);
        holder.check.setSelected(item.selected);
        holder.itemView.setOnClickListener(v -> toggle(item));
    }

    private void toggle(GoodsListItemModel item) {
        if (item.selected) {
            item.selected = false;
            selectedItems.remove(item);
        } else {
            if (!multiSelect) {
                for (GoodsListItemModel other : selectedItems) {
                    other.selected = false;
                }
                selectedItems.clear();
            } else if (selectedItems.size() >= maxCount) {
                Toast.makeText(context, context.getString(R.string.taopai_goods_max_count, maxCount),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            item.selected = true;
            selectedItems.add(item);
        }
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onItemSelectionChanged(item, selectedItems);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView title;
        final TextView category;
        final View check;

        Holder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_goods_picture);
            title = itemView.findViewById(R.id.tv_goods_title);
            category = itemView.findViewById(R.id.tv_goods_category);
            check = itemView.findViewById(R.id.iv_goods_check);
        }
    }
}
