/*
 * Shows a list of Category rows as fixed 48dp text rows, with the selected one in the accent
 * colour. Tapping a row marks only that category as selected in the shared list, sends a local
 * FLOAT_LAYER_CLICK_ACTION broadcast carrying its id, and finishes the hosting activity. Rows are
 * not rebound after the change; the activity closes instead.
 */
package com.taobao.tphome.frontpage.layer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.homeai.foundation.utils.DensityUtil;
import com.taobao.tphome.frontpage.model.Category;

import java.util.ArrayList;

/**
 * 浮层分类列表：一行一个分类，选中项高亮；点击后选中它，广播 FLOAT_LAYER_CLICK_ACTION 并关闭浮层
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    private final Activity activity;
    private final ArrayList<Category> dataList;

    public CategoryAdapter(Activity activity, ArrayList<Category> dataList) {
        this.activity = activity;
        // A null list becomes an empty one, so the adapter shows no rows; otherwise the caller's
        // list is used as is, and the selection changes made on tap are visible to whoever holds
        // it.
        this.dataList = dataList == null ? new ArrayList<Category>() : dataList;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is the same kind of view, built in code, so viewType is ignored.
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(48)));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(DensityUtil.dp2px(16), 0, DensityUtil.dp2px(16), 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setBackgroundColor(Color.WHITE);
        return new CategoryHolder(textView);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        final Category category = dataList.get(position);
        holder.textView.setText(category.getDisplayName());
        holder.textView.setTextColor(category.isSelect() ? Color.parseColor("#FF5000") : Color.parseColor("#333333"));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is by identity, so afterwards exactly the tapped instance is
                // selected, even if another entry holds equal data.
                for (Category it : dataList) {
                    it.setSelect(it == category);
                }
                Intent intent = new Intent(CategoryFloatLayerActivity.FLOAT_LAYER_CLICK_ACTION);
                intent.putExtra("id", category.getId());
                // The broadcast goes out before finish(); only receivers registered with
                // LocalBroadcastManager in this process get it.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        CategoryHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
