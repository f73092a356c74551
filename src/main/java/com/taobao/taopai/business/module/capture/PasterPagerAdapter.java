/*
 * Feeds the ViewPager one PasterPage per group in the data source's child list, with the group
 * name as the tab title. Each page object serves as the pager's key and is matched to its view
 * through its root. Pages are kept in a list while attached, and the current page is told to
 * reload its group.
 */
package com.taobao.taopai.business.module.capture;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.dlc.MaterialCategory;
import com.taobao.taopai.dlc.PasterGroup2;

import java.util.ArrayList;
import java.util.List;

import app.support.PagerAdapterObserver;

public class PasterPagerAdapter extends PagerAdapter {
    private final MaterialCategory dataSource;
    private final PagerAdapterObserver listChangedCallback;
    List<PasterPage> pages = new ArrayList<>();
    private TaopaiParams params;
    private final PasterSelectionState selection;

    public PasterPagerAdapter(TaopaiParams params, PasterSelectionState selection) {
        this.dataSource = selection.getDataSource();
        this.selection = selection;
        this.params = params;
        listChangedCallback = new PagerAdapterObserver<>(this);
        // The observer built around this adapter is added as a callback on the group list itself.
        dataSource.getChildren().addOnListChangedCallback(listChangedCallback);
    }

    @Override
    public int getCount() {
        return dataSource.getChildren().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 自己响应依赖属性变更
        PasterGroup2 group = (PasterGroup2) this.dataSource.getChildren().get(position);
        PasterPage page = PasterPage.create(container, params, group, selection);
        container.addView(page.root);
        pages.add(page);
        return page;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // 当前页触发刷新
        if (object instanceof PasterPage) {
            ((PasterPage) object).reload();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((PasterPage) object).root);
        pages.remove(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object instanceof PasterPage && ((PasterPage) object).root == view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return dataSource.getChildren().get(position).getName();
    }
}
