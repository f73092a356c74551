/*
 * Builds one filter option label: a padded container with the normal search-history background
 * that holds the option text. A second distance text is added beside it when the mark map carries
 * a distance.
 */
package com.taobao.tphome.search.customview.filter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.tphome.search.customview.filter.view.FilterTabTextView;

import java.util.Map;

import app.support.FilterLabelViewProvider;

public class FilterTabLabelProvider implements FilterLabelViewProvider {

    @Override
    public View createLabelView(final Context context, final String key, Map<String, String> mark) {
        FilterTabTextView filterTabTextView = new FilterTabTextView(context);
        filterTabTextView.setBackground(context.getResources().getDrawable(R.drawable.bg_home_search_history_normal));
        // Padding is 12dp left and right and 8dp top and bottom, converted to pixels for the
        // current screen density.
        filterTabTextView.setPadding(DisplayUtils2.dpToPx(12.0F),DisplayUtils2.dpToPx(8.0F),DisplayUtils2.dpToPx(12.0F) , DisplayUtils2.dpToPx(8.0F) );
        // Inflated without a parent, so the layout params passed to addView below are the ones
        // that take effect.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_text, null);
        textView.setText(key);

        filterTabTextView.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The distance text is added only when mark has a "distance" key. For example, a mark of
        // distance=1.2km shows the key text followed by "1.2km", bottom-aligned with a 4dp gap.
        if(mark!=null&&mark.containsKey("distance")){
            TextView subView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_text_sub, null);
            subView.setText(mark.get("distance"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.leftMargin = DisplayUtils2.dpToPx(4.0F);
            filterTabTextView.addView(subView, layoutParams);
        }
        return filterTabTextView;
    }
}
