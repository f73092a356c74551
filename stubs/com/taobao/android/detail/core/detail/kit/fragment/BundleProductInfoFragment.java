// Stand-in for the detail SDK's bundle properties panel: each bundled item's name, then its properties as name/value rows.
package com.taobao.android.detail.core.detail.kit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class BundleProductInfoFragment extends FloatFragment {
    private ArrayList<Pair<String, ArrayList<Pair<String, String>>>> bundleProperties;

    public static void startFragment(FragmentActivity activity, String title,
                                     ArrayList<Pair<String, ArrayList<Pair<String, String>>>> bundleProperties) {
        BundleProductInfoFragment fragment = new BundleProductInfoFragment();
        fragment.title = title;
        fragment.bundleProperties = bundleProperties;
        startFragment(activity, fragment);
    }

    @Override
    protected View createContentView(Context context) {
        ScrollView scrollView = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        if (bundleProperties != null) {
            int padding = dp(context, 12);
            for (Pair<String, ArrayList<Pair<String, String>>> bundle : bundleProperties) {
                TextView name = new TextView(context);
                name.setText(bundle.first);
                name.setTextColor(Color.BLACK);
                name.setTypeface(Typeface.DEFAULT_BOLD);
                name.setPadding(padding, padding, padding, padding / 2);
                list.addView(name);
                ProductInfoFragment.addRows(list, bundle.second);
            }
        }
        scrollView.addView(list);
        return scrollView;
    }
}
