package com.taobao.android.detail.core.detail.kit.view.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.detail.core.detail.kit.view.holder.desc.BaseDescHolder;

import java.util.ArrayList;
import java.util.List;

import app.support.ComponentViewModel;

/**
 * The description list's modules and the holders that show them. No holder factory of the core
 * description modules is in the build, so a module's row is an empty view and no holder is made.
 */
public class DescRecycleEngine {
    private final Activity activity;
    private List<ComponentViewModel> components;
    private final List<BaseDescHolder> holders = new ArrayList<>();
    private boolean reusable;

    public DescRecycleEngine(Activity activity, List<ComponentViewModel> components) {
        this.activity = activity;
        this.components = components == null ? new ArrayList<ComponentViewModel>() : components;
    }

    /** New modules; the list's adapter may stay when their count is the same as before. */
    public void updateData(List<ComponentViewModel> components) {
        List<ComponentViewModel> next = components == null ? new ArrayList<ComponentViewModel>() : components;
        reusable = next.size() == this.components.size();
        this.components = next;
    }

    public boolean canReuseAdapter() {
        return reusable;
    }

    public List<BaseDescHolder> getHolders() {
        return holders;
    }

    public int getCount() {
        return components.size();
    }

    public ComponentViewModel getItem(int position) {
        return components.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(activity);
    }
}
