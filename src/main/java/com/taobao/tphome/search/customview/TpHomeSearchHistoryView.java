/*
 * Shows past search queries as clickable labels in a flow layout and lets the user wipe them.
 * setLabData stores a list of RequestParams2 and rebuilds the labels through the
 * LabelViewProvider, hiding the whole view when the list is null or empty. Tapping a label with a
 * non-empty query starts a new search through SearchManager and logs a click, and each rendered
 * label also logs an exposure event with its extra params. When called with SEARCH_START, the view
 * reloads the list from SearchHistory.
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

import app.support.SearchHistory;

public class TpHomeSearchHistoryView extends FrameLayout implements SearchManager.SearchResultListener{

    private FlowLabelLayout labelLayout;

    private LabelViewProvider labelTextViewProvider;

    private LabelEventListener labelEventListener;

    private ImageView iv_delete;

    /**
     * Last list passed to setLabData, kept so refreshUI can rebuild from it; null means no
     * history.
     */
    private List<RequestParams2> labels;

    /**
     * Supplies the view for each label; refreshUI draws nothing until a provider is set.
     */
    public interface LabelViewProvider {
        /**
         * 创建一个 label textView
         */
        TextView createLabelView(Context context, String position);
    }

    public interface LabelEventListener {}

    public TpHomeSearchHistoryView(@NonNull Context context) {
        this(context, null);
    }

    public TpHomeSearchHistoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TpHomeSearchHistoryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.tph_layout_search_history,this);

        labelLayout = (FlowLabelLayout)view.findViewById(R.id.flowLayout_history);
        iv_delete = (ImageView)view.findViewById(R.id.iv_delete);

        // No row limit, so every history entry is laid out.
        labelLayout.setMaxRows(Integer.MAX_VALUE);
        labelLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        iv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the on-screen labels and hides the view, then wipes the stored history.
                setLabData(null);
                SearchHistory.getInstance().clearHistory();
            }
        });
    }

    public void setLabData(List<RequestParams2> labels) {
        this.labels = labels;
        refreshUI();
    }

    private void refreshUI() {
        // Without a provider the stored labels are not drawn; setLabelTextViewProvider does not
        // redraw, so labels appear at the next setLabData call.
        if (labelLayout == null || labelTextViewProvider == null)
            return;

        // Old labels are removed first so repeated calls do not stack duplicates.
        labelLayout.removeAllViews();
        if (labels == null || labels.size() == 0) {
            setVisibility(GONE);
        }
        else {
            setVisibility(VISIBLE);
            for (final RequestParams2 label : labels) {
                // The query string is passed to the provider as its second argument, giving one
                // view per entry in list order.
                TextView labelView = labelTextViewProvider.createLabelView(getContext(), label.getQuery());
                labelLayout.addView(labelView, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                labelView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (labelEventListener != null) {
                        }
                        // Entries with an empty query still get a label, but tapping it does
                        // nothing.
                        if(!TextUtils.isEmpty(label.getQuery())) {
                            SearchManager.getInstance().startSearch(label.getQuery());
                            Map<String, String> args = new HashMap<>();
                            args.put("keyword", label.getQuery());
                            EventTrackUtils.trackClickEvent("Page_Search_recommend", "historykeyword", args);
                        }
                    }
                });


                // Exposure logging is wrapped so a failure in tracking cannot stop the remaining
                // labels from being built.
                try {
                    if(!TextUtils.isEmpty(label.getQuery())) {
                        Map<String, String> args = new HashMap<>();
                        args.put("content", label.getQuery());
                        // putAll runs after content is set, so a params entry keyed "content"
                        // replaces the query in the logged event.
                        if(label.params != null) {
                            args.putAll(label.params);
                        }
                        EventTrackUtils.trackOriginalEvent("Page_Search_recommend", "historykeyword", args);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    public void setLabelTextViewProvider(LabelViewProvider labelTextViewProvider) {
        this.labelTextViewProvider = labelTextViewProvider;
    }

    @Override
    public void onSearchResultChange(SearchManager.SearchState state, boolean isFromMind, Object data) {
        switch (state) {
            // Any SEARCH_START reloads history, including one started by tapping a label here;
            // other states are ignored.
            case SEARCH_START://开始搜索
                //更新搜索历史
                setLabData(SearchHistory.getInstance().getHistory());
                break;
        }
    }

    public void setLabelEventListener(LabelEventListener labelEventListener) {
        this.labelEventListener = labelEventListener;
    }

    /**
     * Fixed identifier for this view kind.
     */
    public String getType()
    {
        return "history";
    }
}
