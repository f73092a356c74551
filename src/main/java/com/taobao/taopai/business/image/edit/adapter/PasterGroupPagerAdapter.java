/*
 * Supplies one ViewPager page per paster group. Each page is a freshly inflated four-column grid
 * RecyclerView with spacing, backed by its own PasterAdapter over the group's list. A tapped
 * cell's position is mapped back to its Paster through that page's adapter and forwarded to the
 * selection listener.
 */
package com.taobao.taopai.business.image.edit.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.entities.PasterGroup;
import com.taobao.taopai.business.image.edit.view.SpaceItemDecoration;

import java.util.List;

public class PasterGroupPagerAdapter extends PagerAdapter {


    /**
     * The list is held by reference, and getCount reads its current size.
     */
    private List<PasterGroup> groups;
    private Context context;
    private OnPasterSelectedListener listener;

    public PasterGroupPagerAdapter(Context context, List<PasterGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setListener(OnPasterSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        PasterGroup group = groups.get(position);

        // Each call inflates a new page, which destroyItem later detaches, so no page views are
        // reused.
        View view = LayoutInflater.from(context).inflate(2131494120, container, false);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_paster);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new GridLayoutManager(context, 4));
        Resources resources = context.getResources();
        rv.addItemDecoration(new SpaceItemDecoration(
                resources.getDimensionPixelSize(2131166228),
                resources.getDimensionPixelSize(2131166229)));

        final PasterAdapter adapter = new PasterAdapter(context, group.getList());
        rv.setAdapter(adapter);

        // The position is local to this page's adapter, so the lookup resolves against the group
        // shown on this page and not against other groups.
        adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener field is read at tap time, so a listener set after the pages were
                // built still receives selections.
                if (listener != null) {
                    listener.onPasterSelected(adapter.getPaster(position));
                }
            }
        });

        container.addView(view);
        return view;
    }


    public interface OnPasterSelectedListener {
        void onPasterSelected(Paster paster);
    }

}
