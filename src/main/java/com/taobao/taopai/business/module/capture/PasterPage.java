/*
 * Builds one pager page for a single sticker group: a list of its items, an error view with a
 * retry button, and a loading spinner. The page listens to the group's property changes and
 * recomputes which of the error view and the spinner is shown, while PasterListAdapter fills the
 * list. Refreshing the group, through retry or through reload, is what moves it out of the loading
 * or error state.
 */
package com.taobao.taopai.business.module.capture;

import android.databinding.Observable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.dlc.PasterGroup2;

public class PasterPage implements View.OnClickListener {
    private final PasterGroup2 model;

    private final RecyclerView recyclerView;
    private final PasterListAdapter adapter;
    private final View emptyView;
    private ProgressBar loadingView;

    public final View root;

    public PasterPage(View view, TaopaiParams params, PasterGroup2 model, PasterSelectionState selection) {
        this.root = view;
        this.model = model;
        // 关注远程请求状态
        model.addOnPropertyChangedCallback(changeListener);


        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // With no item animator, a row rebound after a selection or download change updates in
        // place without the default change animation.
        recyclerView.setItemAnimator(null);
        adapter = new PasterListAdapter(selection, model, params);
        recyclerView.setAdapter(adapter);

        emptyView = view.findViewById(R.id.empty_layout);
        view.findViewById(R.id.try_again_button).setOnClickListener(this);
        loadingView = (ProgressBar) view.findViewById(R.id.loading_layout);

        // Sets the initial state, since the callback only covers changes made after it was
        // registered.
        updateVisibility();
    }

    public static PasterPage create(ViewGroup parent, TaopaiParams params, PasterGroup2 model, PasterSelectionState selection) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.taopai_view_paster_page, parent, false);
        return new PasterPage(view, params, model, selection);
    }

    private final Observable.OnPropertyChangedCallback changeListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            updateVisibility();
        }
    };

    private void updateVisibility() {
        // 根据数据获取情况展示加载、错误页面
        boolean error = model.hasError();
        emptyView.setVisibility(error ? View.VISIBLE : View.GONE);
        // Loading means no error and not yet refreshed; an error takes precedence, so the two
        // views are never shown together.
        boolean loading = !error && !model.isRefreshed();
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.try_again_button:
                // 重新请求
                model.refresh();
                break;
        }
    }

    /**
     * 重新加载数据
     */
    public void reload() {
        // Called by PasterPagerAdapter when this page becomes the current one.
        model.refresh();
    }
}
