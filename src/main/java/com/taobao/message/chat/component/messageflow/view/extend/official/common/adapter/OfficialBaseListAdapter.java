package com.taobao.message.chat.component.messageflow.view.extend.official.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 官方卡片内列表的适配器：每行用同一个布局，行视图的 holder 存在 tag 上复用
 */
public abstract class OfficialBaseListAdapter<VH, T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDataList;
    private final int mResLayout;

    public OfficialBaseListAdapter(Context context, int resLayout, List<T> dataList) {
        mContext = context;
        mResLayout = resLayout;
        mDataList = dataList;
    }

    protected abstract VH view2Holder(View contentView, int position);

    protected abstract void bindViewHolder(VH holder, T item, int position);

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
        VH holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mResLayout, parent, false);
            holder = view2Holder(convertView, position);
            convertView.setTag(mResLayout, holder);
        } else {
            holder = (VH) convertView.getTag(mResLayout);
        }
        bindViewHolder(holder, getItem(position), position);
        return convertView;
    }
}
