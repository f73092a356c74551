// Stand-in for the detail SDK's tax description panel: the properties panel with the tax rows.
package com.taobao.android.detail.core.detail.kit.fragment;

import android.support.v4.app.FragmentActivity;
import android.util.Pair;

import java.util.ArrayList;

public class TaxDescFragment extends ProductInfoFragment {

    public static void startFragment(FragmentActivity activity, String title, ArrayList<Pair<String, String>> items) {
        TaxDescFragment fragment = new TaxDescFragment();
        fragment.title = title;
        fragment.properties = items;
        startFragment(activity, fragment);
    }
}
