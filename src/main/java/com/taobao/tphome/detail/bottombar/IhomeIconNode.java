/*
 * Button view model that also pulls a normal and a highlighted icon value from the component's
 * fields at construction.
 */
package com.taobao.tphome.detail.bottombar;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.ultron.common.model.IDMComponent;

import app.support.ButtonViewModel;

public class IhomeIconNode extends ButtonViewModel {
    public String ihomeIcon;
    public String highlightIcon;

    public IhomeIconNode(IDMComponent data, NodeBundle parent) {
        super(data, parent);
        // When fields are absent both icons stay null; a missing key also yields null.
        final JSONObject fieldsJson = data.getFields();
        if (fieldsJson != null) {
            ihomeIcon = fieldsJson.getString("ihomeIcon");
            highlightIcon = fieldsJson.getString("ihomeIconHl");
        }
    }
}
