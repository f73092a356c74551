/*
 * Shows a quality block from a QualityViewModel: a title, a line of tags and a horizontal image
 * list. The views are inflated in field initializers, which run right after super(activity)
 * returns and before the constructor body gives the list a horizontal LinearLayoutManager.
 * bindQuality writes the model into these views and replaces the list's adapter on each bind,
 * while createView always returns the same root view.
 */
package com.taobao.android.detail.kit.view.holder.desc;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.detail.sdk.utils.ColorParser;
import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.QualityViewModel;

import java.util.List;

import app.support.ListJoiner;
import app.support.QualityImageAdapter;

/**
 * 质量保证描述
 *
 */
public class QualityHolder extends BaseDescHolder {

    private View rootView10 = View.inflate(activity, R.layout.detail_desc_quality, null);
    private TextView titleView = (TextView) rootView10.findViewById(R.id.quality_title);
    private View divider = rootView10.findViewById(R.id.quality_divider);
    private TextView descView = (TextView) rootView10.findViewById(R.id.quality_desc);
    private RecyclerView listView = (RecyclerView) rootView10.findViewById(R.id.quality_list);

    @Override
    protected boolean isHidden(BaseViewModel viewModel) {
        // isEmptyQuality always returns false here, so the block is never hidden unless a subclass
        // overrides it.
        return isEmptyQuality((QualityViewModel) viewModel);
    }

    @Override
    protected void bindData(BaseViewModel viewModel) {
        bindQuality((QualityViewModel) viewModel);
    }

    @Override
    protected View createView(BaseViewModel viewModel) {
        return getQualityView((QualityViewModel) viewModel);
    }

    public QualityHolder(Activity activity) {
        super(activity);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listView.setLayoutManager(layoutManager);
    }

    protected View getQualityView(QualityViewModel model) {
        return rootView10;
    }

    protected void bindQuality(QualityViewModel model) {
        // An empty title leaves whatever text the view already had; an empty color likewise keeps
        // the current text color.
        if (!TextUtils.isEmpty(model.title)) {
            titleView.setText(model.title);
        }

        if (!TextUtils.isEmpty(model.titleColor)) {
            int color = ColorParser.parseColor(model.titleColor);
            titleView.setTextColor(color);
        }

        List<String> items = model.tags;
        if (items != null && !items.isEmpty()) {
            // Tags are joined with four spaces, so ["A", "B"] shows as "A    B".
            final String SEPARATOR = "    ";
            String desc = ListJoiner.join(items, SEPARATOR);
            descView.setText(desc);
            divider.setVisibility(View.VISIBLE);
        } else {
            // With no tags the divider is hidden, but the description text is not cleared.
            divider.setVisibility(View.GONE);
        }

        // A new adapter over the whole model is created and attached on every bind.
        QualityImageAdapter adapter = new QualityImageAdapter(activity, model);
        listView.setAdapter(adapter);
    }

    protected boolean isEmptyQuality(QualityViewModel model) {
        return false;
    }
}
