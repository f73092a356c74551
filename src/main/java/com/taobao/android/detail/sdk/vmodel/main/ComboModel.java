package com.taobao.android.detail.sdk.vmodel.main;

import android.content.Context;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.model.network.combo.QueryComboData;
import com.taobao.android.detail.sdk.request.MtopRequestListener;
import com.taobao.android.detail.sdk.request.combo.QueryComboRequestClient;

import java.util.HashMap;
import java.util.Map;

/**
 * The combo module (type 30030): the link a tap opens (the template's "url") and the item's combos,
 * which it loads for the item (the template's "itemId").
 */
public class ComboModel extends MainViewModel {
    public String url;
    public String itemId;

    public ComboModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        url = mapping().getString("url");
        itemId = mapping().getString("itemId");
    }

    /** Asks for the item's combos; the listener gets them, or the failure. */
    public void load(Context context, MtopRequestListener<QueryComboData> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        new QueryComboRequestClient(params, listener).execute();
    }

    @Override
    public int getViewModelType() {
        return 30030;
    }
}
