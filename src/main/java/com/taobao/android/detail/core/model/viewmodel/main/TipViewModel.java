/*
 * Reads the tip's "text" field once, at construction, from either a template or an Ultron
 * component, and counts as valid only when that text is non-empty.
 */
package com.taobao.android.detail.core.model.viewmodel.main;

import android.text.TextUtils;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

import app.support.ComponentViewModel;

/** The detail page's tip line ("tip"): its "text". */
public class TipViewModel extends ComponentViewModel {

    public String text;

    public TipViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        text = fields().getString("text");
    }

    public TipViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        text = fields().getString("text");
    }

    @Override
    public boolean isValid() {
        // TextUtils.isEmpty treats a missing field (null) and an empty string alike, so either one
        // makes the tip invalid.
        return !TextUtils.isEmpty(text);
    }
}
