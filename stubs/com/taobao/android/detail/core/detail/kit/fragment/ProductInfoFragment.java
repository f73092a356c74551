// Stand-in for the detail SDK's item properties panel: lists the item's properties, one name/value row each.
package com.taobao.android.detail.core.detail.kit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoFragment extends FloatFragment {
    protected ArrayList<Pair<String, String>> properties;

    public static void startFragment(FragmentActivity activity, String title, ArrayList<Pair<String, String>> properties) {
        ProductInfoFragment fragment = new ProductInfoFragment();
        fragment.title = title;
        fragment.properties = properties;
        startFragment(activity, fragment);
    }

    @Override
    protected View createContentView(Context context) {
        ScrollView scrollView = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addRows(list, properties);
        scrollView.addView(list);
        return scrollView;
    }

    static void addRows(LinearLayout list, List<Pair<String, String>> properties) {
        if (properties == null) {
            return;
        }
        Context context = list.getContext();
        int padding = dp(context, 12);
        for (Pair<String, String> property : properties) {
            LinearLayout row = new LinearLayout(context);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            TextView name = new TextView(context);
            name.setText(property.first);
            name.setTextColor(Color.GRAY);
            row.addView(name, new LinearLayout.LayoutParams(dp(context, 90), ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView value = new TextView(context);
            value.setText(property.second);
            value.setTextColor(Color.BLACK);
            row.addView(value, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            list.addView(row);
        }
    }
}
