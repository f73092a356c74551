/*
 * Builds one tab label: a FilterTabTextView with a drawable background and 12dp by 8dp padding
 * that holds an inflated text view with the label. When extra has a "distance" key, a second
 * inflated text view is added after it, bottom-aligned with a 4dp left margin.
 */
package com.taobao.tphome.mine.collection.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.tphome.R;
import com.taobao.tphome.mine.collection.filter.view.FilterTabTextView;

import java.util.Map;

import app.support.ViewFactory5;

public class TabLabelViewFactory implements ViewFactory5 {

    public static transient volatile IpChange $ipChange;

    /**
     * A new view is built on every call; nothing is cached or reused across calls.
     */
    @Override
    public View createView(final Context context, final String text,final Map<String,String> extra) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            return (View) $ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;Ljava/util/Map;)Landroid/view/View;",new Object[]{this,context,text,extra});
        }

        FilterTabTextView filterTabTextView = new FilterTabTextView(context);
        // Resources.getDrawable returns a drawable per call, so labels do not share a background
        // instance.
        Drawable normalDrawable = context.getResources().getDrawable(R.drawable.filter_tab_item_bg);
        filterTabTextView.setBackground(normalDrawable);
        filterTabTextView.setPadding(DisplayUtils2.dpToPx(12.0F), DisplayUtils2.dpToPx(8.0F), DisplayUtils2.dpToPx(12.0F), DisplayUtils2.dpToPx(8.0F));
        // Inflated with a null parent, so the layout's own root size is ignored and the
        // wrap_content params below apply.
        TextView singleTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.filter_tab_text_layout,null);
        singleTextView.setText(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        filterTabTextView.addView(singleTextView,params);
        // Checks only that the key is present, so a key mapped to null still adds the distance
        // view, with empty text.
        if (extra != null && extra.containsKey("distance")){
            TextView distanceTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.filter_tab_distance_layout,null);
            distanceTextView.setText(extra.get("distance"));
            LinearLayout.LayoutParams distanceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Bottom gravity lines the distance text up with the bottom edge of the label rather
            // than its top.
            distanceParams.gravity = Gravity.BOTTOM;
            distanceParams.leftMargin = DisplayUtils2.dpToPx(4.0F);
            filterTabTextView.addView(distanceTextView,distanceParams);
        }
        return filterTabTextView;
    }
}
