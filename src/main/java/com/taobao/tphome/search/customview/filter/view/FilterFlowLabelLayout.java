/*
 * Builds a horizontally scrolling row of clickable labels, one for each named child of a filter
 * entry. setFilterData clears and rebuilds the row, creates each label through a supplied or
 * default provider, and tags the label with its child entry. A tap sends the listener a map from
 * the parent's property to the tapped child, then moves the selected state to that label.
 */
package com.taobao.tphome.search.customview.filter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.tphome.search.customview.filter.FilterTabLabelProvider;
import com.taobao.tphome.common.filter.entry.CommonFilterEntry;

import java.util.HashMap;
import java.util.Map;

import app.support.FilterLabelViewProvider;
import app.support.OnFilterClickListener;

public class FilterFlowLabelLayout extends HorizontalScrollView {

    private Context context;
    private String filterMode;
    private OnFilterClickListener listener;
    private FilterLabelViewProvider labelViewProvider; // 外部定制展示的文本

    /**
     * Parent of the labels on screen. Its property becomes the key of the map sent on each click.
     */
    private CommonFilterEntry filterEntry;


    //自定义默认展示效果
    private FilterLabelViewProvider defaultLabelViewProvider;

    private LinearLayout rootView;

    public FilterFlowLabelLayout(Context context) {
        this(context, null);
    }

    public FilterFlowLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        defaultLabelViewProvider = new FilterTabLabelProvider();
        if (rootView == null) {
            rootView = new LinearLayout(context);
        }
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setPadding(DisplayUtils2.dpToPx(16.0F), DisplayUtils2.dpToPx(11.0F), 0, DisplayUtils2.dpToPx(11.0F));
        addView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        this.setHorizontalScrollBarEnabled(false);
    }

    public void setFilterData(CommonFilterEntry filterEntry, CommonFilterEntry selectEntry) {
        // Clearing first means a null or empty entry leaves no old labels behind in the hidden
        // view.
        rootView.removeAllViews();
        if (filterEntry == null || filterEntry.subdata == null || filterEntry.subdata.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        filterMode = filterEntry.filterTypeStyle;
        this.filterEntry = filterEntry;
        setVisibility(VISIBLE);
        for (int i = 0; i < filterEntry.subdata.size(); i++) {
            final CommonFilterEntry subEntry = filterEntry.subdata.get(i);
            if (subEntry == null || TextUtils.isEmpty(subEntry.name) || TextUtils.isEmpty(subEntry.property)) {
                continue;
            }
            // Once the default is stored here, it stays until setLabelViewProvider replaces it. A
            // replacement affects only labels built by the next call.
            if (labelViewProvider == null) {
                labelViewProvider = defaultLabelViewProvider;
            }
            View textView = labelViewProvider.createLabelView(context, subEntry.name, subEntry.extra);
            // Selection matches by property string. With a null selectEntry, each label keeps
            // whatever state the provider gave it.
            if (selectEntry != null) {
                if (subEntry.property.equals(selectEntry.property)) {
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                }
            }
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTextViewClick(subEntry, FilterFlowLabelLayout.this.filterEntry);
                }
            });


            // The tag lets onTextViewClick find this label again by its entry.
            textView.setTag(subEntry);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margin depends on the source index, so if child 0 was skipped, the first visible
            // label still gets 10dp.
            if (i != 0) {
                layoutParams.leftMargin = DisplayUtils2.dpToPx(10.0F);
            }
            rootView.addView(textView, layoutParams);
        }

    }


    public void setLabelViewProvider(FilterLabelViewProvider labelViewProvider) {
        this.labelViewProvider = labelViewProvider;
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.listener = listener;
    }


    /**
     * Notifies the listener before the views change and passes null as the second argument.
     * parentEntry must be non-null when a listener is set. If the second of three labels is
     * tapped, all three are deselected and then the second is reselected.
     */
    public void onTextViewClick(CommonFilterEntry currentEntry, CommonFilterEntry parentEntry) {
        if (listener != null) {
            Map<String, CommonFilterEntry> selectMap = new HashMap<>();
            selectMap.put(parentEntry.property, currentEntry);
            listener.onFilterClick(selectMap, null);
        }
        for (int i = 0; i < rootView.getChildCount(); i++) {
            rootView.getChildAt(i).setSelected(false);
            CommonFilterEntry entry = (CommonFilterEntry) rootView.getChildAt(i).getTag();
            // Identity comparison means only the exact object tagged in setFilterData matches, not
            // an equal copy.
            if (entry == currentEntry){
                rootView.getChildAt(i).setSelected(true);
            }
        }

    }

}
