// Stand-in for the message UI kit's multi-type list adapter: each item maps to its own row layout, rows are reused by layout, the holder kept on the row.
package com.taobao.message.uikit.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseMultiTypesListAdapter<VH, T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDataList;
    protected LayoutInflater mInflater;

    public BaseMultiTypesListAdapter(Context context, int layout, List<T> dataList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataList = dataList;
    }

    /** The row's holder; position is the row's place in the list. */
    protected abstract VH view2Holder(View convertView, int position);

    protected abstract void bindViewHolder(VH holder, T dataObject, int position);

    /** The row layout of the item. */
    protected abstract int mapData2Id(T dataObject);

    protected abstract View inflateByResourceId(int resourceId, ViewGroup parent);

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        T dataObject = getItem(position);
        int layout = mapData2Id(dataObject);
        VH holder = convertView == null || layout == 0 ? null : (VH) convertView.getTag(layout);
        if (holder == null) {
            convertView = inflateByResourceId(layout, parent);
            holder = view2Holder(convertView, position);
            if (layout != 0) {
                convertView.setTag(layout, holder);
            }
        }
        bindViewHolder(holder, dataObject, position);
        return convertView;
    }
}
