package com.taobao.android.detail.core.detail.kit.view.adapter.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail list's adapter over its modules' view models. No holder factory of the core-version
 * modules is in the build (HolderFactoryManager and its numbered holders stay out), so a module's
 * row is an empty view.
 */
public class DetailMainViewAdapter extends BaseAdapter {

    private final Activity activity;
    private List<MainViewModel2> dataSource = new ArrayList<>();

    public DetailMainViewAdapter(Activity activity) {
        this.activity = activity;
    }

    /** A null list shows nothing. */
    public void setDataSource(List<MainViewModel2> dataSource) {
        this.dataSource = dataSource == null ? new ArrayList<MainViewModel2>() : dataSource;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(activity);
    }
}
