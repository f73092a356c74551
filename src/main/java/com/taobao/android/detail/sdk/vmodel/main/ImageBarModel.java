package com.taobao.android.detail.sdk.vmodel.main;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

import app.support.ComponentViewModel;

/**
 * A full-width picture bar (image_bar): the picture from the module's fields ("imageUrl").
 */
public class ImageBarModel extends ComponentViewModel {

    public String imageUrl;

    public ImageBarModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        imageUrl = fields().getString("imageUrl");
    }

    public ImageBarModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        imageUrl = fields().getString("imageUrl");
    }
}
