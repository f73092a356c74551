/*
 * Shows a list of title and value string pairs in list rows: each pair's first goes to the title
 * TextView and its second to the content TextView. A row view is inflated only when none is
 * recycled, and it keeps its two TextViews in a PropViewHolder tag for later reuse. setData swaps
 * the list and notifies observers so the list redraws.
 */
package com.taobao.android.detail.core.detail.fragment.desc.templated.specs;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.android.detail.core.R;

import java.util.ArrayList;

public class SpecsAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * May be null, in which case getCount reports 0 rows.
     */
    public ArrayList<Pair<String, String>> propList;

    public void setData(ArrayList<Pair<String, String>> propList) {
        this.propList = propList;
        notifyDataSetChanged();

    }

    public SpecsAdapter(Context context) {
        this.mContext = context;
    }

    public SpecsAdapter(Context context, ArrayList<Pair<String, String>> propList) {
        this.mContext = context;
        this.propList = propList;
    }

    @Override
    public int getCount() {
        if (propList == null) {
            return 0;
        }
        return propList.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Positions at or past the list size give null instead of an exception.
        if (propList != null && propList.size() > arg0) {
            return propList.get(arg0);
        }
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        if (convertView == null) {
            // The parent is passed only for layout parameters; attachToRoot is false because the
            // list view attaches rows itself.
            convertView = layoutInflater.inflate(2131494489,
                                                 parent, false);
            convertView.setTag(view2holder(convertView));
        }

        // Recycled views carry the holder set when they were first inflated.
        PropViewHolder holder = (PropViewHolder) convertView.getTag();

        // The list view asks only for positions below getCount, so propList is non-empty here.
        Pair<String, String> prop = (Pair<String, String>) propList.get(position);
        holder.titleView.setText(prop.first);

        holder.valueView.setText(prop.second);
        return convertView;
    }
    private PropViewHolder view2holder(View view) {
        if (view == null) {
            return null;
        }
        PropViewHolder holder = new PropViewHolder();
        holder.titleView = (TextView) view.findViewById(R.id.detail_params_title);
        holder.valueView = (TextView) view.findViewById(R.id.detail_params_content);
        return holder;
    }

    public static class PropViewHolder {
        public TextView titleView;
        public TextView valueView;
    }

}
