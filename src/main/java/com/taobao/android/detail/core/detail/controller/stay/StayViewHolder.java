/*
 * Pairs a main section model with its view. Only the view has a getter, and callers set position
 * directly.
 */
package com.taobao.android.detail.core.detail.controller.stay;

import android.view.View;

import com.taobao.android.detail.datasdk.model.viewmodel.main.MainSectionModel;

public class StayViewHolder {

    private MainSectionModel model;

    private View view;

    public int position;

    public StayViewHolder(MainSectionModel model, View view){
        this.model = model;
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
