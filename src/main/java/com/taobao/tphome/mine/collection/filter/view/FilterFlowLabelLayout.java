/*
 * Shows one filter group as a horizontally scrolling row of labels and reports taps to a listener.
 * setFilterData rebuilds the row from the group's subdata, making each label through the custom or
 * default ViewFactory5 and tagging it with its entry. A tap calls onTextViewClick, which sends a
 * one-entry map keyed by the group's property to the FilterMapCallback, then marks only the tapped
 * label selected.
 */
package com.taobao.tphome.mine.collection.filter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.tphome.mine.collection.filter.TabLabelViewFactory;
import com.taobao.tphome.mine.collection.filter.entry.CommonFilterEntry;

import java.util.HashMap;
import java.util.Map;

import app.support.FilterMapCallback;
import app.support.ViewFactory5;

public class FilterFlowLabelLayout extends HorizontalScrollView {

    private LinearLayout rootView;
    private ViewFactory5 defaultLabelViewProvider;
    /**
     * Null until setLabelViewProvider is called; setFilterData then falls back to the
     * TabLabelViewFactory default.
     */
    private ViewFactory5 labelViewProvider;
    private Context context;
    private String filterMode;
    private CommonFilterEntry filterEntry;
    private FilterMapCallback linstener;


    public FilterFlowLabelLayout(Context context) {
        this(context, null);
    }

    public FilterFlowLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs from the constructor; calling it again would add rootView a second time, which fails
     * because the view already has a parent and HorizontalScrollView hosts one child.
     */
    public void init(Context context) {
        this.context = context;
        defaultLabelViewProvider = new TabLabelViewFactory();
        if (rootView == null) rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setPadding(DisplayUtils2.dpToPx(16.0F), DisplayUtils2.dpToPx(11.0F), 0, DisplayUtils2.dpToPx(11.0F));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        addView(rootView, params);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * Call setLabelViewProvider before this, since labels are created here and existing ones are
     * not rebuilt when the provider changes.
     */
    public void setFilterData(final CommonFilterEntry filterEntry, CommonFilterEntry selectFilterEntry) {
        rootView.removeAllViews();
        // Null or empty data hides the whole row, after the old labels are already cleared.
        if (filterEntry == null || filterEntry.subdata == null || filterEntry.subdata.size() <= 0) {
            setVisibility(View.GONE);
            return;
        }
        filterMode = filterEntry.filterTypeStyle;
        this.filterEntry = filterEntry;
        setVisibility(View.VISIBLE);
        for (int i = 0; i < filterEntry.subdata.size(); i++) {
            final CommonFilterEntry subEntry = filterEntry.subdata.get(i);
            // Entries lacking a name or property get no label, so the row may show fewer labels
            // than subdata holds.
            if (subEntry != null && !TextUtils.isEmpty(subEntry.name) && !TextUtils.isEmpty(subEntry.property)) {
                if (labelViewProvider == null) labelViewProvider = defaultLabelViewProvider;
                View view = labelViewProvider.createView(context, subEntry.name, subEntry.extra);
                // With no selection given, labels keep whatever selected state the factory created
                // them with.
                if (selectFilterEntry != null) {
                    if (subEntry.property.equals(selectFilterEntry.property)) {
                        view.setSelected(true);
                    } else {
                        view.setSelected(false);
                    }
                }
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the field, i.e. the group from the latest setFilterData call, not
                        // the captured parameter.
                        onTextViewClick(subEntry, FilterFlowLabelLayout.this.filterEntry);
                    }
                });
                // onTextViewClick finds the label to select by comparing this tag by identity with
                // the tapped entry.
                view.setTag(subEntry);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // The gap keys off the index in subdata, so if entry 0 is skipped the first
                // visible label still gets the 10dp left margin.
                if (i != 0) {
                    params.leftMargin = DisplayUtils2.dpToPx(10.0F);
                }
                rootView.addView(view, params);
            }

        }
    }

    public void setLabelViewProvider(ViewFactory5 labelViewProvider) {
        this.labelViewProvider = labelViewProvider;
    }


    public void setOnFilterClickListener(FilterMapCallback linstener) {
        this.linstener = linstener;
    }

    /**
     * Builds a one-entry map, e.g. group property "sort" and tapped child gives {"sort": child},
     * and notifies the listener before updating selection.
     */
    public void onTextViewClick(CommonFilterEntry clickfilterEntry, CommonFilterEntry filterEntry) {
        if (linstener != null) {
            Map<String, CommonFilterEntry> map = new HashMap<>();
            map.put(filterEntry.property, clickfilterEntry);
            linstener.onFiltersChanged(map);
        }
        // only the label bound to the clicked entry stays selected
        for (int i = 0; i < rootView.getChildCount(); i++) {
            rootView.getChildAt(i).setSelected(false);
            if ((CommonFilterEntry) rootView.getChildAt(i).getTag() == clickfilterEntry) {
                rootView.getChildAt(i).setSelected(true);
            }
        }
    }

}
