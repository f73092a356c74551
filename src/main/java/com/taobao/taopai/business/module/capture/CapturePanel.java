/*
 * Shows the sticker panel's error view and loading spinner from the state of the selection's
 * shared data source, and turns the panel's two buttons into data-source and selection calls. The
 * constructor registers this object as a property callback on the data source, so every change
 * there reruns updateState. It also builds a PasterPagerAdapter from the same selection object to
 * fill the tabs and pages.
 */
package com.taobao.taopai.business.module.capture;

import android.databinding.Observable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.dlc.MaterialCategory;

/**
 * 贴纸面板, 根据数据状态更新显示
 */
public class CapturePanel extends Observable.OnPropertyChangedCallback implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View contentView;
    private ImageView closeButton;
    private View backButton;
    private ProgressBar progressBar;

    private final PasterSelectionState selection;

    private PasterPagerAdapter pagerAdapter;

    public CapturePanel(View view, TaopaiParams params, PasterSelectionState selection) {
        this.selection = selection;
        selection.getDataSource().addOnPropertyChangedCallback(this);

        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.content_list);
        closeButton = (ImageView) view.findViewById(R.id.btn_dismiss);
        closeButton.setOnClickListener(this);

        pagerAdapter = new PasterPagerAdapter(params, selection);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        contentView = view.findViewById(R.id.view_content);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        backButton = view.findViewById(R.id.recommendBack);
        backButton.setOnClickListener(this);
        // Runs once at the start because the callback only fires on later changes; without it the
        // views keep their layout defaults until the data source next changes.
        updateState();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button asks the data source to fetch again; the dismiss button clears the
        // selection, which also cancels any item still waiting for its download.
        if (id == R.id.recommendBack) {
            selection.getDataSource().refresh();
        } else if (id == R.id.btn_dismiss) {
            selection.clear();
        }
    }

    private void updateState() {
        MaterialCategory liveRecommendViewModel = selection.getDataSource();
        final boolean hasError = liveRecommendViewModel.hasError();
        contentView.setVisibility(hasError ? View.VISIBLE : View.GONE);
        // 列表刷新数据
        final boolean loading = !hasError && !(liveRecommendViewModel.isRefreshed());
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (hasError) {
            ToastUtil.showToast(contentView.getContext(), R.string.alivc_common_exception_env_failed_hint);
        }
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        updateState();
    }
}
