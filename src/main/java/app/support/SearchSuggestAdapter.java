/*
 * Shows search suggestions in a RecyclerView, one row per suggestion, with every occurrence of the
 * typed keyword styled by a span. When there are no suggestions it shows a single fallback row
 * reading 搜索“keyword”, or a blank row if the keyword is empty. Callers supply the list and the
 * keyword through the setters. The adapter never calls notifyDataSetChanged itself, so a refresh
 * has to come from the caller. Each suggestion row sends an exposure tracking event when it is
 * bound.
 */
package app.support;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tphome.search.entry.RequestParams2;
import com.taobao.tphome.search.view.SearchNormalStyleSpan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchSuggestAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<RequestParams2> suggestions;
    /**
     * The keyword starts as an empty string, so before setKeyword is called the fallback row is
     * blank and no highlighting is attempted.
     */
    private String keyword = "";

    public SearchSuggestAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SuggestViewHolder viewHolder = new SuggestViewHolder(
                LayoutInflater.from(context)
                        .inflate(2131493496,
                                parent,
                                false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SuggestViewHolder) {
            String filterKey;
            // This matches getItemCount, which reports one row when the list is null or empty.
            // Position 0 is then the fallback row, and no tracking event is sent for it.
            if (suggestions == null || suggestions.size() == 0) {
                filterKey = !TextUtils.isEmpty(keyword) ? String.format("搜索“%s”", keyword) : "";
                ((SuggestViewHolder) holder).titleView.setText(filterKey);
                return;
            }
            filterKey = suggestions.get(position).query;
            if (TextUtils.isEmpty(filterKey))
                filterKey = String.format("搜索“%s”", keyword);

            if (TextUtils.isEmpty(keyword)) {
                ((SuggestViewHolder) holder).titleView.setText(filterKey);
            } else {
                SpannableString spannableString = new SpannableString(filterKey);
                if (filterKey.contains(keyword)) {
                    // The keyword is quoted so that regex characters typed by the user match
                    // literally. Each match gets its own span, so the keyword "灯" in "吊灯台灯" styles
                    // both occurrences.
                    String quoteKey = Pattern.quote("" + keyword);
                    Pattern p = Pattern.compile(quoteKey);
                    Matcher matcher = p.matcher(filterKey);
                    while (matcher.find()) {
                        spannableString.setSpan(new SearchNormalStyleSpan(0), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                ((SuggestViewHolder) holder).titleView.setText(spannableString);
            }
            // The event carries the row's query as "content" plus the suggestion's own params.
            // Those params are added afterwards, so they replace "content" if they contain that
            // key.
            Map<String, String> params = new HashMap<>();
            params.put("content", suggestions.get(position).getQuery());
            if (suggestions.get(position).params != null)
                params.putAll(suggestions.get(position).params);
            EventTrackUtils.trackOriginalEvent("Page_Search_recommend", "ImagineKeyWord", params);
        }
    }

    public void setSuggestions(List<RequestParams2> suggestions) {
        this.suggestions = suggestions;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getItemCount() {
        // Never returns 0, which keeps one row for the fallback label even when there is no data.
        return suggestions != null && suggestions.size() > 0 ? suggestions.size() : 1;
    }

    public class SuggestViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView titleView;
        public ImageView iconView;

        public SuggestViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(2131366618);
            iconView = (ImageView) itemView.findViewById(2131363824);
        }
    }
}
