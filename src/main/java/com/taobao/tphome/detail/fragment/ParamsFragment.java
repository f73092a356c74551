package com.taobao.tphome.detail.fragment;

import android.support.v4.app.FragmentActivity;
import android.util.Pair;

import com.taobao.android.detail.core.detail.kit.fragment.ProductInfoFragment;

import java.util.ArrayList;

/**
 * The detail page's item parameters panel: the item's properties, opened as its options say.
 */
public class ParamsFragment extends ProductInfoFragment {

    public static class Options {
        /** Whether the panel fades in as it opens. */
        public boolean openGradient = true;
    }

    public static void startFragment(FragmentActivity activity, String title, ArrayList<Pair<String, String>> properties, Options options) {
        ParamsFragment fragment = new ParamsFragment();
        fragment.title = title;
        fragment.properties = properties;
        fragment.openGradient = options.openGradient;
        startFragment(activity, fragment);
    }
}
