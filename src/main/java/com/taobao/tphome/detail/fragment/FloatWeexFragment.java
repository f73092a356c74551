package com.taobao.tphome.detail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.tphome.item_detail.webview.FloatLiquidWebFragment;

/**
 * The detail page's float panel: shows the page of its "bundle_url" argument in a dialog over the
 * detail page; new arguments are applied with refreshContent, disappear closes it.
 */
public class FloatWeexFragment extends DialogFragment {

    private FrameLayout container;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        container = new FrameLayout(inflater.getContext());
        container.setId(View.generateViewId());
        return container;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshContent();
    }

    /** Loads the page of the current arguments. */
    public void refreshContent() {
        if (container == null || getArguments() == null) {
            return;
        }
        String url = getArguments().getString("bundle_url");
        getChildFragmentManager().beginTransaction()
                .replace(container.getId(), FloatLiquidWebFragment.newInstance(url, null))
                .commitAllowingStateLoss();
    }

    public void disappear() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
