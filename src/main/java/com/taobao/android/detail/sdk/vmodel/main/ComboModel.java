package com.taobao.android.detail.sdk.vmodel.main;

import android.content.Context;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.request.MtopRequestListener;
import com.taobao.android.detail.sdk.request.combo.QueryComboRequestClient;

/**
 * The combo section (type 30030): the page its tap opens (the template's "url"); its combo is
 * queried for the page's item when the holder binds it.
 */
public class ComboModel extends MainViewModel {
    public String url;

    public ComboModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        url = mapping().getString("url");
    }

    /** Queries the item's combo; the listener hears the QueryComboData or the error. */
    public void load(Context context, MtopRequestListener listener) {
        new QueryComboRequestClient(nodeBundle == null ? null : nodeBundle.h(), listener).execute();
    }

    @Override
    public int getViewModelType() {
        return 30030;
    }
}
