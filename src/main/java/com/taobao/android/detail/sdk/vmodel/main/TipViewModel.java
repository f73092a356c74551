/*
 * Reads the template's "text" once at construction; isValid tells the caller whether there is a
 * tip to show.
 */
package com.taobao.android.detail.sdk.vmodel.main;

import android.text.TextUtils;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The detail page's tip line (type 30005): the template's "text" under the title.
 */
public class TipViewModel extends MainViewModel {
    public String text;

    public TipViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        text = mapping().getString("text");
    }

    @Override
    public int getViewModelType() {
        return 30005;
    }

    public boolean isValid() {
        // False both when the key is missing and when the text is empty, since TextUtils.isEmpty
        // treats null and "" alike.
        return !TextUtils.isEmpty(text);
    }
}
