/*
 * Shows paster group names as a selectable list and tracks a single selected index. Tapping a row
 * calls selectGroup, which on a real change stores the new index, rebinds every row so that only
 * the selected name is marked selected, and notifies the listener. Index 0 starts out selected
 * without any callback, so owners must show the first group themselves.
 */
package com.taobao.taopai.business.image.edit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.taopai.business.image.edit.entities.PasterGroup;

import java.util.ArrayList;
import java.util.List;

public class PasterGroupAdapter extends RecyclerView.Adapter<PasterGroupAdapter.GroupViewHolder> {


    private List<PasterGroup> groups = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * The initial selection of 0 is never reported to the listener, and it still points at 0 after
     * setGroups swaps in a new list.
     */
    private int selectedIndex = 0;
    private OnGroupSelectedListener listener;


    public PasterGroupAdapter(Context context) {

        inflater = LayoutInflater.from(context);
    }


    /**
     * The new list is stored by reference and every row is rebound.
     */
    public void setGroups(List<PasterGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setListener(OnGroupSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Choosing the index that is already selected does nothing. For example, selecting 2 while 0
     * is selected rebinds the rows and reports 2, but selecting 2 again neither rebinds nor calls
     * back.
     */
    public void selectGroup(int position) {
        if (selectedIndex != position) {
            selectedIndex = position;
            notifyDataSetChanged();
            if (listener != null) listener.onGroupSelected(position);
        }
    }


    public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(2131494077, parent, false);
        return new GroupViewHolder(view);


    }

    public void bindGroup(GroupViewHolder holder, int position) {
        PasterGroup group = groups.get(position);
        holder.nameView.setText(group.getName());
        holder.nameView.setSelected(position == selectedIndex);
        // Every row except the last shows a divider; with 3 groups, only row 2 hides it.
        holder.divider.setVisibility(position == groups.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }


    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);

    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        bindGroup(holder, position);
    }


    public class GroupViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private View divider;
        private LinearLayout container;

        public GroupViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            divider = itemView.findViewById(R.id.v_divider);
            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return -1 during a pending layout change, and that
                    // value goes straight to selectGroup.
                    selectGroup(getAdapterPosition());
                }
            });
        }


    }

    public interface OnGroupSelectedListener {
        void onGroupSelected(int position);
    }


}
