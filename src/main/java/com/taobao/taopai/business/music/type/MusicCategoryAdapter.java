/*
 * Backs the category grid. It holds the bean list, creates one MusicCategoryItemView per holder,
 * binds each bean to its view, and forwards taps to the OnCategoryClickListener given at
 * construction, along with the position and the bean at that position.
 */
package com.taobao.taopai.business.music.type;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.util.ArrayList;
import java.util.List;

class MusicCategoryAdapter extends RecyclerView.Adapter {

    private List<MusicCategoryBean> items = new ArrayList<>();
    private OnCategoryClickListener listener;

    public MusicCategoryAdapter(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    void setData(List<MusicCategoryBean> beans) {
        // The caller's list is stored as is, not copied, and the whole grid is rebound. It must
        // not be null, because getItemCount calls size on it.
        items = beans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        MusicCategoryItemView categoryItemView = new MusicCategoryItemView(viewGroup.getContext());
        return new CategoryViewHolder(categoryItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only this adapter's own holder type is bound. Any other holder is left untouched.
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).categoryView.bindData(items.get(position));
            // The click listener is reset on every bind, so a reused row reports the position it
            // was last bound to.
            holder.itemView.setOnClickListener((v)-> {
                onItemClick(position, v);
            });
        }
    }

    private void onItemClick(int position, View v) {
        // The bean is looked up again at tap time, so the callback gets whatever the list holds at
        // that index when the tap happens.
        listener.onCategoryClick(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {

        MusicCategoryItemView categoryView;

        public CategoryViewHolder(MusicCategoryItemView itemView) {
            super(itemView);
            this.categoryView = itemView;
        }
    }
}
