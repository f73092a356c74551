package com.taobao.android.detail.core.model.viewmodel.main;

import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

import app.support.DescModel;

/**
 * The description's animated picture (desc_gif): its template component carries the picture.
 */
public class GifViewModel extends DescModel {

    public GifViewModel(ComponentModel component) {
        super(component);
    }
}
