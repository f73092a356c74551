/*
 * Builds the beauty panels lazily and toggles the anchor view's visibility. The first show()
 * creates two BeautyFilterPanel views, one per tab index, sharing the tab list, recorder, params
 * and filter manager. It adds their roots to the anchor before showing it. A click on the anchor
 * hides it and notifies the dismiss listener.
 */
package com.taobao.taopai.business.beautyfilter;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;

import java.util.Arrays;

/**
 * Shows and hides the record page's beauty window: the filter list over the skin sliders, built
 * into the anchor view on the first show. A tap on the window's free space closes it.
 */
public class BeautyFilterController implements View.OnClickListener {

    private final ViewGroup anchorView;
    private final TaopaiParams params;
    private final RecorderModel recorder;
    private final BeautyFilterManager filterManager;
    private WindowDismissCallback dismissListener;
    private boolean built;

    public BeautyFilterController(View anchorView, TaopaiParams params, RecorderModel recorder,
                                  BeautyFilterManager filterManager) {
        // The anchor must be a ViewGroup because the panels are added into it; any other view
        // throws ClassCastException here.
        this.anchorView = (ViewGroup) anchorView;
        this.params = params;
        this.recorder = recorder;
        this.filterManager = filterManager;
        anchorView.setOnClickListener(this);
    }

    public void setDismissListener(WindowDismissCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void show() {
        // The flag stops repeated show() calls from adding a second set of panels.
        if (!built) {
            built = true;
            BeautyFilterType[] tabs = {new BeautyFilterType("filter"), new BeautyFilterType("beauty")};
            for (int i = 0; i < tabs.length; i++) {
                BeautyFilterPanel panel = new BeautyFilterPanel(anchorView, i, recorder, Arrays.asList(tabs),
                        filterManager, params);
                anchorView.addView(panel.rootView);
            }
        }
        anchorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // INVISIBLE rather than GONE keeps the anchor's layout space, and the panels stay attached
        // for the next show().
        anchorView.setVisibility(View.INVISIBLE);
        if (dismissListener != null) {
            dismissListener.windowDismiss();
        }
    }
}
