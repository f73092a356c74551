/*
 * Shows up to ten recommended search queries as tappable labels in a flow layout that can grow to
 * any number of rows. setLabData trims the list and calls refreshUI, which rebuilds every label
 * through the externally supplied label provider. Tapping a label starts a search for its query
 * through SearchManager and records a click event. Each rebuild also records one exposure event
 * per non-empty query. The provider has to be set before setLabData, because refreshUI draws
 * nothing without it.
 */
package com.taobao.tphome.search.customview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tphome.common.uikit.view.FlowLabelLayout;
import com.taobao.tphome.search.entry.RequestParams2;
import com.taobao.tphome.search.search.SearchManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TpHomeSearchRecommendView extends FrameLayout {

    private FlowLabelLayout labelLayout;
    private TextView tv_title;
    private ImageView iv_delete;

    /**
     * Creates each label TextView; while this is null, refreshUI returns without drawing.
     */
    private TpHomeSearchHistoryView.LabelViewProvider labelTextViewProvider;
    /**
     * At most the first ten queries of the last non-null list passed to setLabData; when trimmed,
     * this is a subList view backed by the caller's list.
     */
    private List<RequestParams2> labels;

    private TpHomeSearchHistoryView.LabelEventListener labelEventListener;

    public TpHomeSearchRecommendView(@NonNull Context context) {
        this(context, null);
    }

    public TpHomeSearchRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TpHomeSearchRecommendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view itself and titles it with the recommend-search string. It
     * lets the label layout grow to any number of rows and hides the delete icon for this section.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.tphome_search_recommend_layout, this);
        labelLayout = (FlowLabelLayout) view.findViewById(R.id.home_search_label_layout);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(context.getString(R.string.recommend_search));
        iv_delete = (ImageView) view.findViewById(R.id.iv_delete);

        labelLayout.setMaxRows(Integer.MAX_VALUE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelLayout.setLayoutParams(params);
        iv_delete.setVisibility(View.GONE);
    }

    /**
     * A null list is ignored and leaves the current labels on screen. Longer lists are cut to ten:
     * a list of 14 queries keeps indices 0 to 9.
     */
    public void setLabData(List<RequestParams2> list) {
        if (list == null) {
            return;
        }
        int max = 10;
        if (list.size() > max) {
            this.labels = list.subList(0, max);
        } else {
            this.labels = list;
        }
        refreshUI();
    }

    /**
     * Runs only from setLabData, so a provider set afterwards is used only at the next setLabData
     * call. A null or empty label list hides the whole view.
     */
    private void refreshUI() {
        if (labelLayout == null || labelTextViewProvider == null) {
            return;
        }
        // Old labels are removed before the empty check, so a cleared list leaves no stale labels
        // behind.
        labelLayout.removeAllViews();
        if (null == labels || labels.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        for (final RequestParams2 label : labels) {
            // The loop variable is captured by the click listener below, so each label searches
            // its own query.
            TextView view = labelTextViewProvider.createLabelView(getContext(), label.getQuery());
            labelLayout.addView(view, new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(labelEventListener!=null){
                    }

                    // Labels with an empty query are still shown, but tapping them neither
                    // searches nor reports.
                    if (!TextUtils.isEmpty(label.getQuery())) {
                        SearchManager.getInstance().startSearch(label.getQuery());
                        // Tracking payload: the query under "content", then any extra params,
                        // which replace "content" if they carry the same key.
                        Map<String,String> clickMap = new HashMap<>();
                        clickMap.put("content",label.getQuery());
                        if(label.params!=null)
                        {
                            clickMap.putAll(label.params);
                        }
                        EventTrackUtils.trackClickEvent("Page_Search_recommend", "recommendkeyword", clickMap);
                    }

                }
            });
            // Records an exposure event for each non-empty label on every rebuild, using the same
            // payload as a click.
            if (!TextUtils.isEmpty(label.getQuery())) {

                Map<String,String> utmMap = new HashMap<>();
                utmMap.put("content",label.getQuery());
                if(label.params!=null)
                {
                    utmMap.putAll(label.params);
                }
                EventTrackUtils.trackOriginalEvent("Page_Search_recommend", "recommendkeyword", utmMap);
            }
        }
    }


    public void setLabelTextViewProvider(TpHomeSearchHistoryView.LabelViewProvider labelTextViewProvider) {
        this.labelTextViewProvider = labelTextViewProvider;
    }

    public void setLabelEventListener(TpHomeSearchHistoryView.LabelEventListener labelEventListener) {
        this.labelEventListener = labelEventListener;
    }

    public String getType(){
        return "recommend";
    }
}
